/*
 * Prices stay strings as the backend sends them, e.g. "0.99", each with its currency.
 */
package com.solvivo.paymentlinks.models

/**
 * The price points the payment backend offers for this game.
 */
data class PricePointsModel(
    val pricePoints: List<PricePoint>
) {
    data class PricePoint(
        val id: String,
        val price: String,
        val currency: String
    )
}
