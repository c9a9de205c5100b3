package com.solvivo.paymentlinks.models

/**
 * An order as the payment backend or the checkout's deep link states it.
 */
data class OrderResponseDTO(
    val orderId: String,
    val customerId: String
)
