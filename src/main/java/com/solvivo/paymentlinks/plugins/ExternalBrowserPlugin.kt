/*
 * Sends the URL in a plain VIEW intent to any app that handles it; when none does, the base class
 * reports the error.
 */
package com.solvivo.paymentlinks.plugins

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * Shows the checkout in the device's browser.
 */
class ExternalBrowserPlugin : BrowserPlugin("plugin_checkout_external") {
    override fun open(activity: Activity, url: Uri, extras: Bundle) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, url))
    }
}
