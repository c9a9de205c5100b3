/*
 * Holds one checkout at a time. openCheckout records the session and starts CheckoutActivity, and
 * the activity's plug-ins report back through the callbacks registerPlugin installs. Failures end
 * in handleError or, for a closed checkout, in handleSessionFailure, which first asks the backend
 * whether the session was paid. The request classes look up the companion's instance, so none of
 * them work before a successful init. Browser mode and service switches write straight into
 * ConfigManager.
 */
package com.solvivo.paymentlinks.checkout

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.solvivo.paymentlinks.CheckoutActivity
import com.solvivo.paymentlinks.analytics.Analytics
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.constants.ErrorCode
import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase
import com.solvivo.paymentlinks.models.ErrorMessage
import com.solvivo.paymentlinks.models.OrderResponseDTO
import com.solvivo.paymentlinks.network.Backend
import com.solvivo.paymentlinks.plugins.ICheckoutPlugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs the checkout: opens it, keeps the plug-ins and reports its outcome to the game's
 * [checkoutCallback].
 */
class CheckoutController(
    private val context: Context,
    val checkoutCallback: ICheckoutPurchase
) {
    /**
     * Each successful init replaces instance, and with it the game callback and every registered
     * plug-in.
     */
    companion object {
        /** Created by InitRequest after a good boot; null until then. */
        var instance: CheckoutController? = null

        /**
         * The only values setBrowserMode accepts; anything else makes require throw
         * IllegalArgumentException.
         */
        private val browserModes = listOf("external", "webview", "twa", "custom_tab")
    }

    /**
     * ErrorHandlerProvider.instance is a constructor reference, so the handler is built on first
     * use and then kept.
     */
    val errorHandler by lazy(ErrorHandlerProvider.instance)
    var currentSession: String? = null
    var isProcessing = false
    /**
     * Insertion order is kept, so types come back in registration order. Registering a type again
     * replaces the plug-in but keeps its place.
     */
    private val plugins = LinkedHashMap<String, ICheckoutPlugin>()

    fun openCheckout(session: String, url: String) {
        currentSession = session
        isProcessing = true
        Analytics.trackStep("CHECKOUT_SDK_OPEN_CHECKOUT", "Opening checkout for session $session")
        // context is the application context, which can start an activity only with
        // FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(
            Intent(context, CheckoutActivity::class.java)
                .putExtra("url_key", url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun manageSubscription(url: String) {
        // Same flag for the same reason: the start comes from the application context.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun setCheckoutServiceEnabled(isEnabled: Boolean): Boolean {
        ConfigManager.checkoutServiceEnabled = isEnabled
        return isEnabled
    }

    /** Whether a browser can show an https page. */
    fun checkCapabilities(): Boolean =
        context.packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("https://")), 0)
            .isNotEmpty()

    /** Keeps [plugin] under its type and returns the types registered so far. */
    fun registerPlugin(plugin: ICheckoutPlugin): List<String> {
        // Each plug-in gets its own new callback object at registration, replacing any it had.
        plugin.pluginCallback = CheckoutPluginCallbackImpl()
        plugins[plugin.type] = plugin
        return plugins.keys.toList()
    }

    fun getPlugin(type: String): ICheckoutPlugin? = plugins[type]

    fun setBrowserMode(browserMode: String): String {
        require(browserMode in browserModes) { "Unknown browser mode: $browserMode" }
        // Changes the boot answer in place, so isWebViewEnabled sees the new mode. InitRequest
        // sets bootResponse before it creates a controller, so !! holds for such a controller.
        ConfigManager.bootResponse!!.settings.presentation.browserMode = browserMode
        return browserMode
    }

    fun handleError(errorCode: ErrorCode, message: String?, shouldTriggerFailureEvent: Boolean) {
        isProcessing = false
        // A null message falls back to the code's text, e.g. PURCHASE_FAILED gives "The purchase
        // failed."; details stay null.
        val error = ErrorMessage(errorCode.code, message ?: errorHandler.getErrorMessage(errorCode), null)
        if (shouldTriggerFailureEvent) {
            // Only the analytics event is optional; the game is told in either case.
            Analytics.track("CHECKOUT_SDK_ERROR", errorCode.name, Log.ERROR, error.message)
        }
        checkoutCallback.onPurchaseFailed(error)
    }

    /**
     * A deep link for another customer or session fails the purchase. Without a deep link, the
     * backend tells whether the session was paid; a session that was not is canceled.
     */
    fun handleSessionFailure(noResponse: Boolean) {
        // With no open checkout the session is empty, and the backend is asked for
        // "sessions//order".
        val sessionId = currentSession.orEmpty()
        val errorCodeHandler = ErrorCodeHandler(this, sessionId, true)
        if (!noResponse) {
            errorCodeHandler(ErrorCode.PURCHASE_FAILED)
            return
        }
        // Called from the plug-in on the main thread: the backend is asked off it.
        CoroutineScope(Dispatchers.IO).launch {
            // Any failure counts as no order: a non-200 answer, unreadable JSON or a missing
            // field.
            val order = try {
                val json = Backend.get("sessions/$sessionId/order")
                OrderResponseDTO(json.getString("orderId"), json.getString("customerId"))
            } catch (e: Exception) {
                Logger.log(Log.INFO, "CheckoutController", "No order for session $sessionId: ${e.message}")
                null
            }
            if (order != null) {
                // A paid session is reported as a success even though the checkout was closed.
                PurchaseSuccessHandler(this@CheckoutController, sessionId)(order)
            } else {
                errorCodeHandler(ErrorCode.PURCHASE_CLOSED_AND_CANCELED)
            }
        }
    }
}
