/*
 * Reports PURCHASE_ALREADY_CANCELED with the failure event on. The session id it receives is
 * unused.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.constants.ErrorCode

class PurchaseAlreadyCanceledHandler(
    private val checkoutController: CheckoutController
) : (String) -> Unit {
    override fun invoke(sessionId: String) {
        checkoutController.handleError(ErrorCode.PURCHASE_ALREADY_CANCELED, null, true)
    }
}
