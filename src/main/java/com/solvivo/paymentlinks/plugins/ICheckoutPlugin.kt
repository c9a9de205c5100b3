/*
 * BrowserPlugin implements this contract. launch is called first, so that onDeepLinkReceived can
 * close the activity it was given.
 */
package com.solvivo.paymentlinks.plugins

import android.app.Activity
import android.net.Uri
import android.os.Bundle

/**
 * A way to show the checkout page. CheckoutActivity launches the registered plug-in of the type it
 * picks and hands it the deep link that ends the checkout.
 */
interface ICheckoutPlugin {
    /** e.g. "plugin_checkout_chrome_tab". */
    val type: String

    /** Set when the plug-in is registered; the plug-in reports through it. */
    var pluginCallback: ICheckoutPluginCallback?

    /** Opens the page in extras' "plugin_param_url". */
    fun launch(activity: Activity, extras: Bundle)

    /**
     * Must come after launch for BrowserPlugin to finish the activity it kept.
     */
    fun onDeepLinkReceived(uri: Uri)
}
