/*
 * Handles a completed purchase by clearing isProcessing and wrapping the DTO with this handler's
 * session id into an OrderResponseModel. It then tracks and logs the success and passes the model
 * to onPurchaseSuccess.
 */
package com.solvivo.paymentlinks.checkout

import android.util.Log
import com.solvivo.paymentlinks.analytics.Analytics
import com.solvivo.paymentlinks.models.OrderResponseDTO
import com.solvivo.paymentlinks.models.OrderResponseModel

class PurchaseSuccessHandler(
    private val checkoutController: CheckoutController,
    private val sessionId: String
) : (OrderResponseDTO) -> Unit {
    override fun invoke(orderResponseDTO: OrderResponseDTO) {
        checkoutController.isProcessing = false
        val orderResponse = OrderResponseModel(orderResponseDTO, sessionId)
        Analytics.trackStep(
            "CHECKOUT_SDK_OPEN_CHECKOUT",
            "Purchase Success"
        )
        Logger.log(
            Log.INFO,
            "CheckoutController.handleCheckoutSuccess",
            "orderResponse: $orderResponse"
        )
        checkoutController.checkoutCallback.onPurchaseSuccess(orderResponse)
    }
}
