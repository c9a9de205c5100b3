/*
 * Reports PURCHASE_CANCELED with the failure event on, whatever isConfirmed value it receives.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.constants.ErrorCode

class PurchaseCancelHandler(
    private val checkoutController: CheckoutController
) : (Boolean) -> Unit {
    override fun invoke(isConfirmed: Boolean) {
        checkoutController.handleError(ErrorCode.PURCHASE_CANCELED, null, true)
    }
}
