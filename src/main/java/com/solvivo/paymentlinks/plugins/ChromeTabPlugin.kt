/*
 * Opens the URL in a custom tab with default settings and sets the trusted-web-activity launch
 * extra from the boolean "plugin_param_is_twa".
 */
package com.solvivo.paymentlinks.plugins

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.TrustedWebUtils

/**
 * Shows the checkout in a custom tab, as a trusted web activity when "plugin_param_is_twa" is true.
 */
class ChromeTabPlugin : BrowserPlugin("plugin_checkout_chrome_tab") {
    override fun open(activity: Activity, url: Uri, extras: Bundle) {
        val customTab = CustomTabsIntent.Builder().build()
        customTab.intent.putExtra(
            TrustedWebUtils.EXTRA_LAUNCH_AS_TRUSTED_WEB_ACTIVITY,
            extras.getBoolean("plugin_param_is_twa")
        )
        customTab.launchUrl(activity, url)
    }
}
