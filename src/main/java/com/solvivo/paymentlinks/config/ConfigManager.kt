/*
 * Global state shared by every part of the SDK. Init fills the first four fields, and the switches
 * stay as set until changed. isWebViewEnabled is false until a boot answer exists.
 */
package com.solvivo.paymentlinks.config

import com.solvivo.paymentlinks.models.BootResponse
import com.solvivo.paymentlinks.models.ConfigModel

/**
 * The SDK's settings: those of init, the boot answer and the game's switches.
 */
object ConfigManager {
    var customerId: String? = null
    var platformIntegrationVersion = ""
    var configModel: ConfigModel? = null
    var bootResponse: BootResponse? = null
    var debugMode = false
    var portraitOrientationLock = false
    var checkoutServiceEnabled = false

    fun isWebViewEnabled() = bootResponse?.settings?.presentation?.browserMode == "webview"
}
