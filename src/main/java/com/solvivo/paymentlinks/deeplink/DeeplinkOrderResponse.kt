/*
 * Pairs a deeplink status string with the order response it carries.
 */
package com.solvivo.paymentlinks.deeplink

import com.solvivo.paymentlinks.models.OrderResponseModel

data class DeeplinkOrderResponse(
    val status: String,
    val orderResponseModel: OrderResponseModel
)
