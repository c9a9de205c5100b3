/*
 * Turns a finished init into one game callback: no error means onInitialized, an error
 * onInitializeFailed.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase
import com.solvivo.paymentlinks.models.ErrorMessage

class InitCallback(
    private val callback: ICheckoutPurchase
) : (ErrorMessage?) -> Unit {
    override fun invoke(error: ErrorMessage?) {
        if (error == null) callback.onInitialized() else callback.onInitializeFailed(error)
    }
}
