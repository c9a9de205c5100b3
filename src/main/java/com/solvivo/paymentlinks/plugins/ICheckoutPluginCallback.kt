/*
 * A plug-in reports back through this: log lines, errors, analytic events and the end of its task,
 * which comes once per deep link.
 */
package com.solvivo.paymentlinks.plugins

import com.solvivo.paymentlinks.constants.ErrorCode
import com.solvivo.paymentlinks.deeplink.DeeplinkOrderResponse

interface ICheckoutPluginCallback {
    fun onLogEvent(tag: String, message: String)

    fun onError(errorCode: ErrorCode, message: String?, shouldTriggerFailureEvent: Boolean)

    /** [deeplinkOrderResponse] is null when the deep link could not be read. */
    fun onCheckoutPluginTaskFinished(plugin: ICheckoutPlugin, deeplinkOrderResponse: DeeplinkOrderResponse?)

    /**
     * BrowserPlugin passes android.util.Log levels, e.g. Log.INFO.
     */
    fun onAnalyticEvent(name: String, message: String, loglevel: Int, error: String?)
}
