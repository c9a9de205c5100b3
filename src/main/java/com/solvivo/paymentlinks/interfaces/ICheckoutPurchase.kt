/*
 * Each request answers through one pair: init with onInitialized or onInitializeFailed, purchases
 * with onPurchaseSuccess or onPurchaseFailed, and price points with onPricePointsSuccess or
 * onPricePointsFail.
 */
package com.solvivo.paymentlinks.interfaces

import com.solvivo.paymentlinks.models.ErrorMessage
import com.solvivo.paymentlinks.models.OrderResponseModel
import com.solvivo.paymentlinks.models.PricePointsModel

/**
 * Implemented by the game and handed to BridgeAPI.init; every result of the SDK arrives here.
 */
interface ICheckoutPurchase {
    fun onInitialized()
    fun onInitializeFailed(errorMessage: ErrorMessage)
    fun onPurchaseSuccess(orderResponse: OrderResponseModel)
    fun onPurchaseFailed(errorMessage: ErrorMessage)
    fun onPricePointsSuccess(pricePoints: PricePointsModel)
    fun onPricePointsFail(errorMessage: ErrorMessage)
}
