package com.solvivo.paymentlinks.models

/**
 * @property checkoutPublicKey the game's public key, which the payment backend checks.
 * @property baseUrl where the payment backend answers, e.g. "https://payments.example.com/v1".
 */
data class ConfigModel(
    val checkoutPublicKey: String,
    val baseUrl: String
)
