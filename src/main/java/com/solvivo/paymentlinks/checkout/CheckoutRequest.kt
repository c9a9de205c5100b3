/*
 * Needs an initialized SDK and throws otherwise. The purchase id is only logged; the session token
 * becomes the checkout's current session.
 */
package com.solvivo.paymentlinks.checkout

import android.util.Log

/**
 * The deprecated way in: opens the checkout with the session token as session.
 */
class CheckoutRequest(
    private val purchaseId: String,
    private val url: String,
    private val sessionToken: String
) : () -> Unit {
    override fun invoke() {
        val controller = checkNotNull(CheckoutController.instance) { "SDK is not initialized" }
        Logger.log(Log.INFO, "CheckoutRequest", "Purchase $purchaseId, session $sessionToken")
        controller.openCheckout(sessionToken, url)
    }
}
