/*
 * launch keeps the activity, turns the "plugin_param_url" extra into a Uri and calls the
 * subclass's open. It reports an analytic event when open returns, and an error when no activity
 * can handle the intent. onDeepLinkReceived later builds the response from the link, hands it to
 * the callback, then finishes and forgets the kept activity, so it closes something only after a
 * launch. Every report goes through pluginCallback with ?., so a plug-in with no callback set
 * still opens and finishes but tells no one.
 */
package com.solvivo.paymentlinks.plugins

import android.app.Activity
import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.solvivo.paymentlinks.constants.ErrorCode
import com.solvivo.paymentlinks.deeplink.DeeplinkOrderResponse
import com.solvivo.paymentlinks.models.OrderResponseDTO
import com.solvivo.paymentlinks.models.OrderResponseModel

/**
 * What the SDK's plug-ins share: each opens the checkout page its own way, and each reads the deep
 * link that ends it, `<scheme>://checkout?status=…&customerId=…&sessionToken=…&orderId=…`, then
 * closes the CheckoutActivity.
 */
abstract class BrowserPlugin(override val type: String) : ICheckoutPlugin {
    override var pluginCallback: ICheckoutPluginCallback? = null
    private var activity: Activity? = null

    protected abstract fun open(activity: Activity, url: Uri, extras: Bundle)

    override fun launch(activity: Activity, extras: Bundle) {
        this.activity = activity
        val url = Uri.parse(extras.getString("plugin_param_url"))
        try {
            open(activity, url, extras)
            pluginCallback?.onAnalyticEvent("CHECKOUT_SDK_OPEN_CHECKOUT", "Checkout opened by $type", Log.INFO, null)
        } catch (e: ActivityNotFoundException) {
            pluginCallback?.onError(ErrorCode.BROWSER_COULD_NOT_BE_OPENED, null, true)
        }
    }

    override fun onDeepLinkReceived(uri: Uri) {
        pluginCallback?.onLogEvent(type, "Deep link received: $uri")
        val status = uri.getQueryParameter("status")
        val customerId = uri.getQueryParameter("customerId")
        val sessionToken = uri.getQueryParameter("sessionToken")
        val orderId = uri.getQueryParameter("orderId")
        // All four parameters must be present: a link with only status=success gives a null
        // response, which the callback treats as unreadable.
        val response = if (status != null && customerId != null && sessionToken != null && orderId != null) {
            DeeplinkOrderResponse(status, OrderResponseModel(OrderResponseDTO(orderId, customerId), sessionToken))
        } else {
            null
        }
        pluginCallback?.onCheckoutPluginTaskFinished(this, response)
        activity?.finish()
        activity = null
    }
}
