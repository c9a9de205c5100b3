/*
 * Throws without an initialized SDK; the sdk id becomes the current session.
 */
package com.solvivo.paymentlinks.checkout

/**
 * Opens the checkout with the purchase id as session.
 */
class PurchaseRequest(
    private val sdkId: String,
    private val url: String
) : () -> Unit {
    override fun invoke() {
        checkNotNull(CheckoutController.instance) { "SDK is not initialized" }.openCheckout(sdkId, url)
    }
}
