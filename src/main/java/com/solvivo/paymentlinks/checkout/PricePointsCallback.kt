/*
 * Success is not reported here: a null error is dropped, and only an error reaches
 * onPricePointsFail.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase
import com.solvivo.paymentlinks.models.ErrorMessage

/**
 * Reports a price points request that could not run; its answer goes through PricePointsSource.
 */
class PricePointsCallback(
    private val callback: ICheckoutPurchase
) : (ErrorMessage?) -> Unit {
    override fun invoke(error: ErrorMessage?) {
        error?.let(callback::onPricePointsFail)
    }
}
