/*
 * Runs when a purchase ends with an ErrorCode and clears the controller's isProcessing flag before
 * anything else. Cancellations are checked against the session through SessionDispatcher. Every
 * other code goes straight to handleError with the failure-event flag given at construction.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.constants.ErrorCode
import com.solvivo.paymentlinks.network.SessionCallback
import com.solvivo.paymentlinks.network.SessionDispatcher

class ErrorCodeHandler(
    private val checkoutController: CheckoutController,
    private val sessionId: String,
    private val shouldTriggerFailureEvent: Boolean
) : (ErrorCode) -> Unit {
    override fun invoke(errorCode: ErrorCode) {
        checkoutController.isProcessing = false
        when (errorCode) {
            ErrorCode.PURCHASE_CANCELED, ErrorCode.PURCHASE_CLOSED_AND_CANCELED -> {
                // Both handlers in this callback end in handleError with the failure event on,
                // with PURCHASE_ALREADY_CANCELED or PURCHASE_CANCELED respectively.
                SessionDispatcher.dispatch(
                    sessionId, SessionCallback(
                        sessionId, PurchaseAlreadyCanceledHandler(checkoutController),
                        PurchaseCancelHandler(checkoutController)
                    )
                )
            }

            else -> {
                checkoutController.handleError(
                    errorCode, null, shouldTriggerFailureEvent
                )
            }
        }
    }
}
