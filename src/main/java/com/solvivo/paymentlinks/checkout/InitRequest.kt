/*
 * Stores the settings before the request, since Backend reads baseUrl and the key from
 * ConfigManager. Only browserMode is read from the boot answer, and a missing field throws like a
 * refused request. The controller is created last, so after a failed init instance stays as it
 * was, while ConfigManager keeps the failed call's settings.
 */
package com.solvivo.paymentlinks.checkout

import android.content.Context
import com.solvivo.paymentlinks.analytics.Analytics
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase
import com.solvivo.paymentlinks.models.BootResponse
import com.solvivo.paymentlinks.models.ConfigModel
import com.solvivo.paymentlinks.network.Backend

/**
 * Stores the settings of init, asks the backend for the boot answer and, once it has one, creates
 * the CheckoutController. A refused or unreachable backend throws.
 */
class InitRequest(
    private val context: Context,
    private val configModel: ConfigModel,
    private val customerId: String,
    private val platformIntegrationVersion: String,
    private val callback: ICheckoutPurchase
) : () -> Unit {
    override fun invoke() {
        ConfigManager.configModel = configModel
        ConfigManager.customerId = customerId
        ConfigManager.platformIntegrationVersion = platformIntegrationVersion
        val presentation = Backend.get("boot").getJSONObject("settings").getJSONObject("presentation")
        ConfigManager.bootResponse = BootResponse(
            BootResponse.Settings(BootResponse.Presentation(presentation.getString("browserMode")))
        )
        // The application context outlives any activity the game passes in.
        CheckoutController.instance = CheckoutController(context.applicationContext, callback)
        Analytics.trackStep("CHECKOUT_SDK_INIT", "SDK initialized")
    }
}
