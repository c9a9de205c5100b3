/*
 * The secondary constructor adds the checkout session token to an order from the backend or the
 * deep link.
 */
package com.solvivo.paymentlinks.models

/**
 * A paid order, as the game receives it in onPurchaseSuccess.
 */
data class OrderResponseModel(
    val orderId: String,
    val customerId: String,
    val sessionToken: String
) {
    constructor(dto: OrderResponseDTO, sessionToken: String) : this(dto.orderId, dto.customerId, sessionToken)
}
