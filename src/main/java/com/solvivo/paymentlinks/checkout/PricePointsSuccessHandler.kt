/*
 * Passes fetched price points to the checkoutCallback and then records the step. If the callback
 * throws, the analytics step is skipped.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.analytics.Analytics
import com.solvivo.paymentlinks.models.PricePointsModel

class PricePointsSuccessHandler(
    private val checkoutController: CheckoutController
) : (PricePointsModel) -> Unit {
    override fun invoke(pricePoints: PricePointsModel) {
        checkoutController.checkoutCallback.onPricePointsSuccess(pricePoints)
        Analytics.trackStep("CHECKOUT_SDK_PRICE_POINTS", "Price Points Fetched Successfully")
    }
}
