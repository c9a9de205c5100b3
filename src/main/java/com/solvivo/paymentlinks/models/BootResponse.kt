/*
 * browserMode is a var so that setBrowserMode can change the stored boot answer in place.
 */
package com.solvivo.paymentlinks.models

/**
 * The payment backend's answer to init. browserMode picks the checkout plug-in: "external",
 * "webview", "twa" or "custom_tab".
 */
data class BootResponse(
    val settings: Settings
) {
    data class Settings(val presentation: Presentation)

    data class Presentation(var browserMode: String)
}
