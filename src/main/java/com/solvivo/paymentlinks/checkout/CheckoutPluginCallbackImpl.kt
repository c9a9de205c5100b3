/*
 * Forwards plugin callbacks for logging, errors, analytics and task completion to the
 * CheckoutController singleton. Each method does nothing when CheckoutController.instance is null.
 * When a plugin task finishes, the deeplink response must match the configured customer id and the
 * current session. A matching response has its status turned into a success callback or an error
 * through handleError. A null or mismatched response goes to handleSessionFailure instead.
 */
package com.solvivo.paymentlinks.checkout

import android.util.Log
import com.solvivo.paymentlinks.analytics.Analytics
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.constants.ErrorCode
import com.solvivo.paymentlinks.deeplink.DeeplinkOrderResponse
import com.solvivo.paymentlinks.plugins.ICheckoutPlugin
import com.solvivo.paymentlinks.plugins.ICheckoutPluginCallback

class CheckoutPluginCallbackImpl : ICheckoutPluginCallback {

    override fun onLogEvent(tag: String, message: String) {
        CheckoutController.instance?.apply {
            Logger.log(Log.INFO, tag, message)
        }
    }

    override fun onError(
        errorCode: ErrorCode,
        message: String?,
        shouldTriggerFailureEvent: Boolean
    ) {
        CheckoutController.instance?.handleError(errorCode, message, shouldTriggerFailureEvent)
    }

    override fun onCheckoutPluginTaskFinished(
        plugin: ICheckoutPlugin,
        deeplinkOrderResponse: DeeplinkOrderResponse?
    ) {
        CheckoutController.instance?.apply {
            Logger.log(
                Log.INFO,
                "CheckoutController",
                "onPluginTaskCompleted(): deeplink response - $deeplinkOrderResponse"
            )
            // Only handle responses that belong to the current customer and session
            if (deeplinkOrderResponse != null &&
                deeplinkOrderResponse.orderResponseModel.customerId.contentEquals(ConfigManager.customerId) &&
                deeplinkOrderResponse.orderResponseModel.sessionToken.contentEquals(currentSession)
            ) {
                // Any status other than "success", "fail" or "cancel" matches no branch, so
                // neither a callback nor an error follows.
                when (deeplinkOrderResponse.status) {
                    "success" -> {
                        val orderResponse = deeplinkOrderResponse.orderResponseModel
                        Analytics.trackStep("CHECKOUT_SDK_OPEN_CHECKOUT", "Purchase Success")
                        Logger.log(
                            Log.INFO,
                            "CheckoutController.handleCheckoutSuccess",
                            "orderResponse: $orderResponse"
                        )
                        // The model arrives with the deeplink as it is, while
                        // PurchaseSuccessHandler builds one from a DTO and session id. Both use
                        // the same step name and log tag.
                        checkoutCallback.onPurchaseSuccess(orderResponse)
                    }

                    "fail" -> {
                        // Failures and cancellations from a deeplink pass false for the failure
                        // event, unlike the session-dispatch cancel handlers, which pass true.
                        handleError(ErrorCode.PURCHASE_FAILED, null, false)
                    }

                    "cancel" -> {
                        handleError(ErrorCode.PURCHASE_CANCELED, null, false)
                    }
                }
            } else {
                // Receives true only for a null response, while a non-null response whose customer
                // id or session token differs receives false.
                handleSessionFailure(deeplinkOrderResponse == null)
            }
        }
    }

    override fun onAnalyticEvent(name: String, message: String, loglevel: Int, error: String?) {
        CheckoutController.instance?.apply {
            Analytics.track(name, message, loglevel, error)
        }
    }
}
