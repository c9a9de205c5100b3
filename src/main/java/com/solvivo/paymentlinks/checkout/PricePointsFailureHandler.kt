/*
 * Handles a failed price-points request by logging the raw message and building an ErrorMessage
 * from the HTTP_PRICE_POINTS_REQUEST code and the errorHandler text. It tracks that error under
 * CHECKOUT_SDK_ERROR and hands it to onPricePointsFail.
 */
package com.solvivo.paymentlinks.checkout

import android.util.Log
import com.solvivo.paymentlinks.analytics.Analytics
import com.solvivo.paymentlinks.constants.ErrorCode
import com.solvivo.paymentlinks.models.ErrorMessage

class PricePointsFailureHandler(
    private val checkoutController: CheckoutController
) : (String) -> Unit {
    override fun invoke(message: String) {
        // The raw failure message is only logged, while the callback receives the fixed text for
        // the error code.
        Logger.log(Log.VERBOSE, "CheckoutController.getPricePoints", message)
        val ec = ErrorCode.HTTP_PRICE_POINTS_REQUEST
        val error =
            ErrorMessage(
                ec.code,
                checkoutController.errorHandler.getErrorMessage(ec),
                null
            )
        Analytics.track(
            "CHECKOUT_SDK_ERROR",
            "CHECKOUT_SDK_PRICE_POINTS",
            error.code,
            error.message
        )
        checkoutController.checkoutCallback.onPricePointsFail(error)
    }
}
