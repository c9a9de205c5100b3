/*
 * A null error means the checkout opened and reports nothing; an error goes to onPurchaseFailed.
 * CheckoutCallback is the same class under another name.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase
import com.solvivo.paymentlinks.models.ErrorMessage

/**
 * Reports a checkout that could not be opened; the purchase's own result comes later, from the
 * plug-in.
 */
class PurchaseCallback(
    private val callback: ICheckoutPurchase
) : (ErrorMessage?) -> Unit {
    override fun invoke(error: ErrorMessage?) {
        error?.let(callback::onPurchaseFailed)
    }
}

/** The deprecated openCheckout reports the same way. */
typealias CheckoutCallback = PurchaseCallback
