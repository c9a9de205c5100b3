/*
 * One shared instance serves every request and holds no state. Without a controller, checkNotNull
 * throws before the try, so that failure goes to the caller, not the failure handler. Any
 * exception in the request or parsing, a missing field included, is passed on as its toString,
 * which names the exception class.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.models.PricePointsModel
import com.solvivo.paymentlinks.network.Backend

/**
 * Asks the backend for the price points; the answer goes to PricePointsSuccessHandler, a refused
 * request or an unreadable answer to PricePointsFailureHandler. Without a controller it throws.
 */
class PricePointsSource : () -> Unit {
    companion object {
        val instance = PricePointsSource()
    }

    override fun invoke() {
        val controller = checkNotNull(CheckoutController.instance) { "SDK is not initialized" }
        val pricePoints = try {
            val list = Backend.get("price-points").getJSONArray("pricePoints")
            PricePointsModel((0 until list.length()).map { i ->
                val item = list.getJSONObject(i)
                PricePointsModel.PricePoint(item.getString("id"), item.getString("price"), item.getString("currency"))
            })
        } catch (e: Exception) {
            PricePointsFailureHandler(controller)(e.toString())
            return
        }
        PricePointsSuccessHandler(controller)(pricePoints)
    }
}
