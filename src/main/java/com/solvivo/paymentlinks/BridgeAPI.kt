package com.solvivo.paymentlinks

import android.content.Context
import android.util.Log
import com.solvivo.paymentlinks.checkout.CheckoutCallback
import com.solvivo.paymentlinks.checkout.CheckoutController
import com.solvivo.paymentlinks.checkout.CheckoutRequest
import com.solvivo.paymentlinks.checkout.ErrorHandlerProvider
import com.solvivo.paymentlinks.checkout.InitCallback
import com.solvivo.paymentlinks.checkout.InitRequest
import com.solvivo.paymentlinks.checkout.Logger
import com.solvivo.paymentlinks.checkout.PricePointsCallback
import com.solvivo.paymentlinks.checkout.PricePointsSource
import com.solvivo.paymentlinks.checkout.PurchaseCallback
import com.solvivo.paymentlinks.checkout.PurchaseRequest
import com.solvivo.paymentlinks.checkout.RequestTask
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.constants.ErrorCode
import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase
import com.solvivo.paymentlinks.models.ConfigModel
import com.solvivo.paymentlinks.plugins.ICheckoutPlugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * SDK is a class that contains methods to manage the SDK purchase flow.
 *
 * @property callback instance of ICheckoutPurchase used to notify the library user
 * of events in the purchase flow as defined in ICheckoutPurchase interface.
 */
class BridgeAPI {

    companion object {
        const val TAG = "BridgeAPI"
    }

    /**
     * Set only by init. openCheckout, getPricePoints and the deprecated openCheckout read it, so
     * calling them before init throws UninitializedPropertyAccessException.
     */
    lateinit var callback: ICheckoutPurchase
    internal val errorHandler by lazy(ErrorHandlerProvider.instance)

    /**
     * Initiates the SDK and sets up its state for the checkout process.
     *
     * Use this function to bootstrap the library before starting any checkout session.
     * The initialization runs asynchronously and its result is reported through the provided [callback].
     *
     * @param context Valid application context.
     * @param configModel instance of [ConfigModel] containing configuration information.
     * @see ConfigModel
     * @param customerId the customer ID for the current purchase flow.
     * @param platformIntegrationVersion (optional) integration version shown next to the SDK version.
     * @param callback instance of ICheckoutPurchase used to notify the library user
     * of events in the purchase flow as defined in ICheckoutPurchase interface.
     */
    @JvmOverloads
    fun init(
        context: Context,
        configModel: ConfigModel,
        customerId: String,
        platformIntegrationVersion: String = "",
        callback: ICheckoutPurchase
    ) {
        this.callback = callback
        // A fresh random session id is set before the request is launched, so it is already in
        // place for anything that reads Logger.sessionId during this flow.
        Logger.sessionId = UUID.randomUUID().toString()
        val initRequest = InitRequest(
            context,
            configModel,
            customerId,
            platformIntegrationVersion,
            callback
        )
        // The scope is created per call and not kept, so init returns at once and nothing here
        // cancels the job. The outcome reaches the caller only through InitCallback, with failures
        // tagged BOOT_INITIALIZATION.
        CoroutineScope(Dispatchers.Default).launch(
            block = RequestTask(
                initRequest,
                ErrorCode.BOOT_INITIALIZATION,
                InitCallback(callback),
                this
            )
        )
    }

    /**
     * Opens the checkout for the given purchase using a session token.
     *
     * @param sessionToken session token of the purchase
     * @param purchaseId id of the purchase
     * @param url URL used to send the user to the checkout page
     * @see ICheckoutPurchase
     */
    @Deprecated(
        "This method is deprecated and will be removed in a future SDK version\n" +
                "Use openCheckout(purchaseId: String, parsedUrl: String) instead."
    )
    /**
     * This older path carries the session token in a CheckoutRequest and reports through
     * CheckoutCallback. The newer overload uses PurchaseRequest and PurchaseCallback instead.
     */
    fun openCheckout(sessionToken: String, purchaseId: String, url: String) {
        Logger.sessionId = UUID.randomUUID().toString()
        val request = CheckoutRequest(purchaseId, url, sessionToken)

        CoroutineScope(Dispatchers.Default).launch(
            block = RequestTask(
                request,
                ErrorCode.PURCHASE_FAILED,
                CheckoutCallback(callback),
                this@BridgeAPI
            )
        )
    }

    /**
     * Opens the checkout page for the given purchase.
     *
     * The result of the purchase flow is reported through the callback passed to the SDK init method.
     * Errors are reported with [ErrorCode.PURCHASE_FAILED].
     *
     * @param purchaseId is id of the purchase
     * @param parsedUrl is URL used to send the user to the checkout page
     * @see ICheckoutPurchase
     *
     */
    fun openCheckout(purchaseId: String, parsedUrl: String) {
        // The purchase id is passed on as sdkId.
        val request = PurchaseRequest(
            sdkId = purchaseId,
            url = parsedUrl
        )

        CoroutineScope(Dispatchers.Default).launch(
            block = RequestTask(
                request,
                ErrorCode.PURCHASE_FAILED,
                PurchaseCallback(callback),
                this@BridgeAPI
            )
        )
    }

    /**
     * Opens the subscription manager for the given URL.
     *
     * Errors are logged with [ErrorCode.MANAGE_SUBSCRIPTION].
     *
     * @param url the page from which the subscription can be managed.
     * @see ICheckoutPurchase
     *
     */
    fun openSubscriptionManager( url: String) {
        Logger.sessionId = UUID.randomUUID().toString()
        try {
            // Does nothing when the SDK is not initialized. Failures are only logged at VERBOSE
            // and are never passed to the callback.
            CheckoutController.instance?.manageSubscription(url)
        } catch (e: Exception) {
            Logger.log(
                Log.VERBOSE,
                TAG,
                "ErrorCode: ${ErrorCode.MANAGE_SUBSCRIPTION} [${e.message}]\n" +
                        e.stackTraceToString()
            )
        }
    }

    /**
     * Enables or disables the checkout foreground service.
     *
     * @param isEnabled whether the checkout service should be used.
     *
     * @return the resulting checkout service mode.
     */
    fun setCheckoutServiceMode(isEnabled: Boolean ): Boolean {
        return  try {
            // Returns the stored ConfigManager value both when no controller exists and when the
            // call throws, so the result is the mode actually in effect, not necessarily the one
            // requested.
            CheckoutController.instance?.setCheckoutServiceEnabled(isEnabled) ?: ConfigManager.checkoutServiceEnabled
        } catch (e: Exception) {
            Logger.log(Log.VERBOSE, TAG, "setCheckoutServiceMode(): " +
                    "Failed to set isEnabled($isEnabled). [${e.message}]\n" +
                    e.stackTraceToString())
            ConfigManager.checkoutServiceEnabled

        }
    }

    /**
     * Sets the debug mode of the SDK.
     *
     * @param isDebugEnabled a boolean indicating if debug mode should be enabled.
     *  @return Whether or not debug mode is enabled.
     */
    fun setDebugMode(isDebugEnabled: Boolean): Boolean {
        // The value is applied only once a CheckoutController exists. Before that the request is
        // ignored and the current setting is returned. For example, setDebugMode(true) before init
        // returns whatever ConfigManager.debugMode already holds.
        if (CheckoutController.instance != null) {
            Logger.log(Log.INFO, "CheckoutController.setDebugMode", "Debug mode set: $isDebugEnabled")
            ConfigManager.debugMode = isDebugEnabled
            return isDebugEnabled
        }
        return ConfigManager.debugMode
    }

    /**
     * Locks the checkout activity to portrait orientation.
     *
     *  @return Whether portrait orientation is locked.
     */
    fun setPortraitOrientationLock(isPortraitLockEnabled: Boolean): Boolean {
        // As with debug mode, the lock is stored only after the controller exists; otherwise the
        // existing ConfigManager value is returned unchanged.
        if (CheckoutController.instance != null) {
            Logger.log(
                Log.INFO,
                "CheckoutController.setPortraitOrientationLock",
                "Portrait lock set: $isPortraitLockEnabled"
            )
            ConfigManager.portraitOrientationLock = isPortraitLockEnabled
            return isPortraitLockEnabled
        }
        return ConfigManager.portraitOrientationLock
    }

    /**
     * Checks whether the host device supports the capabilities required by the SDK.
     *
     * @return true if the required capabilities are supported, false if not,
     * or null if the SDK is not initialized or the check failed.
     *
     */
    fun checkCapabilities(): Boolean? {
        return try {
            // Null covers two cases: no controller yet, or the check threw.
            CheckoutController.instance?.checkCapabilities()
        } catch (e: Exception) {
            Logger.log(Log.VERBOSE, TAG, "checkCapabilities(): ${e.message}\n${e.stackTraceToString()}")
            null
        }
    }

    /**
     *
     * Retrieves price points for the current platform.
     *
     * The result is reported through the callback provided during the SDK's initialization.
     * Errors are reported with [ErrorCode.HTTP_PRICE_POINTS_REQUEST].
     */
    fun getPricePoints() {
        Logger.sessionId = UUID.randomUUID().toString()
        // PricePointsSource.instance acts as the request. Results go to the callback stored by
        // init, so init must have run first.
        CoroutineScope(Dispatchers.Default).launch(
            block = RequestTask(
                PricePointsSource.instance,
                ErrorCode.HTTP_PRICE_POINTS_REQUEST,
                PricePointsCallback(callback),
                this
            )
        )
    }

    /**
     * Retrieves the SDK version.
     *
     * @return String representation of SDK version, or null if the SDK is not initialized.
     */
    fun getSdkVersion(): String? {
        CheckoutController.instance?.let {
            val platformIntegrationVersion = ConfigManager.platformIntegrationVersion
            // With platformIntegrationVersion "2.3" this yields "v1.5.0 (2.3)". With an empty
            // value it yields "v1.5.0". Null is returned while no controller exists.
            return "v1.5.0" + "${
                if (platformIntegrationVersion != "") " " +
                        "($platformIntegrationVersion)" else ""
            }"
        }
        return null
    }

    /**
     * Registers a plugin for use.
     *
     * @param plugin  imported plugin to register.
     *
     * @return the list returned by the registration, or null if the SDK is not initialized
     * or the registration failed.
     *
     */
    fun registerPlugin(plugin: ICheckoutPlugin): List<String>? {
        return try {
            // A throwing registration is logged with the plugin type and turned into null, the
            // same result as when the SDK is not initialized.
            CheckoutController.instance?.registerPlugin(plugin)
        } catch (e: Exception) {
            Logger.log(Log.VERBOSE, TAG, "registerPlugin(): failed to register ${plugin.type}.\n" +
                    e.message + "\n" +
                    e.stackTraceToString())
            null
        }
    }

    /**
     * Requests the browser mode used for the next checkout window.
     *
     * @param browserMode the desired browser mode.
     *
     * @return the resulting browser mode, or null if the SDK is not initialized or the request failed.
     *
     */
    fun setBrowserMode(browserMode: String): String? {
        return try {
            // Null means either no controller or a failed request. The error is logged under
            // BROWSER_TOGGLE_FAILED.
            CheckoutController.instance?.setBrowserMode(browserMode)
        } catch (e: Exception) {
            Logger.log(
                Log.VERBOSE,
                TAG,
                "ErrorCode: ${ErrorCode.BROWSER_TOGGLE_FAILED} " +
                        "[${e.message}]\n" +
                        e.stackTraceToString()
            )
            null
        }
    }

}
