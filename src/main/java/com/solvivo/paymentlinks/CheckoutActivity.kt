/*
 * Hosts the checkout flow behind a transparent, full-screen window, and stays open only while a
 * CheckoutController instance exists. An intent with a "url_key" extra and no data URI is a
 * launch. The activity picks a checkout plugin type from the boot settings in ConfigManager, may
 * start and bind CheckoutService, and then hands the URL to that plugin. An intent that carries a
 * data URI is a deep link. It is forwarded to the plugin type stored in the companion field,
 * whether it arrives at a fresh instance or through onNewIntent. A service started here is stopped
 * and unbound in onDestroy.
 */
package com.solvivo.paymentlinks

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.solvivo.paymentlinks.checkout.CheckoutController
import com.solvivo.paymentlinks.checkout.CheckoutServiceConnection
import com.solvivo.paymentlinks.checkout.CheckoutState
import com.solvivo.paymentlinks.checkout.Logger
import com.solvivo.paymentlinks.checkout.ServiceBinder
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.constants.ErrorCode
import com.solvivo.paymentlinks.util.ForegroundServicePermission

class CheckoutActivity : ComponentActivity() {

    internal val checkoutState = CheckoutState()
    private var serviceConnection: CheckoutServiceConnection? = null
    private var serviceIntent: Intent? = null
    private var serviceBinder: ServiceBinder? = null

    companion object {
        // Outlives the instance: the deep link may reach a fresh instance after the launching one
        // is gone.
        private var pluginType = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a controller there is nothing to fetch plugins from or report errors through, so
        // the activity closes at once. The return skips the window setup and intent handling.
        if (CheckoutController.instance == null) {
            finish()
            return
        }
        if (ConfigManager.portraitOrientationLock) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.statusBarColor = Color.TRANSPARENT
        // The transparent background and status bar let the plugin's content show through, and the
        // hidden bars come back only briefly after a swipe.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.statusBars())
        controller.hide(WindowInsetsCompat.Type.navigationBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        Logger.log(Log.INFO, "CheckoutActivity.onCreate", "Browser activity created")
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        val deepLink: Uri? = intent.data
        val urlKey = intent.getStringExtra("url_key")
        Logger.log(
            Log.INFO,
            "CheckoutActivity.handleIntent",
            "Intent handler triggered, data: $deepLink, url: $urlKey"
        )
        // The launch branch runs only when there is no data URI. Any intent with a data URI goes
        // to the deep-link branch, even if it also has a URL.
        if (deepLink == null && CheckoutController.instance != null) {
            // The URL has already been copied into urlKey, so removing the extra does not affect
            // the launch below.
            intent.removeExtra("url_key")
            if (urlKey != null) {
                val extras = Bundle()
                extras.putString("plugin_param_url", urlKey)
                // The order matters: an "external" browserMode wins over an enabled WebView. For
                // example, with browserMode "twa" and isWebViewEnabled() false, the chrome tab
                // plugin is chosen with plugin_param_is_twa set to true.
                pluginType = when {
                    ConfigManager.bootResponse?.settings?.presentation?.browserMode == "external" -> {
                        "plugin_checkout_external"
                    }
                    ConfigManager.isWebViewEnabled() -> {
                        "plugin_checkout_webview"
                    }
                    else -> {
                        extras.putBoolean(
                            "plugin_param_is_twa",
                            ConfigManager.bootResponse?.settings?.presentation?.browserMode == "twa"
                        )
                        "plugin_checkout_chrome_tab"
                    }
                }

                // The service is used only for non-WebView plugins, and only when the config
                // enables it and the permission check passes. It is started as a foreground
                // service before binding, so it runs as a started service and not only as a bound
                // one.
                if (pluginType != "plugin_checkout_webview" &&
                    ConfigManager.checkoutServiceEnabled &&
                    ForegroundServicePermission.hasPermission(this)
                ) {
                    Logger.log(Log.INFO, "CheckoutActivity.startCheckoutService", "Starting foreground service")
                    serviceConnection = CheckoutServiceConnection(this)
                    serviceIntent = Intent(this, CheckoutService::class.java)
                    ContextCompat.startForegroundService(this, serviceIntent!!)
                    bindService(serviceIntent!!, serviceConnection!!, Context.BIND_AUTO_CREATE)
                }

                Logger.log(Log.INFO, "CheckoutActivity.launchPlugin", "Launching plugin - $pluginType")
                // When this chain yields null, for example because no plugin is registered under
                // pluginType, the failure is reported as BROWSER_COULD_NOT_BE_OPENED.
                CheckoutController.instance?.getPlugin(pluginType)?.launch(this, extras)
                    ?: CheckoutController.instance?.handleError(
                        ErrorCode.BROWSER_COULD_NOT_BE_OPENED,
                        null,
                        true
                    )
            } else {
                // An intent with neither a deep link nor a URL has nothing to do, so the activity
                // closes.
                Logger.log(Log.INFO, "CheckoutActivity.handleIntent", "No action taken, finishing.")
                finish()
            }
        } else {
            // Forwards the link to the plugin chosen in the last launch branch, which may have run
            // in an earlier instance; before any launch no plugin takes it.
            deepLink?.let {
                CheckoutController.instance?.getPlugin(pluginType)?.onDeepLinkReceived(it)
            }
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The service is stopped and unbound only when this activity started and bound it,
        // because serviceIntent and serviceConnection are set only in that case.
        serviceIntent?.let { stopService(serviceIntent) }
        serviceConnection?.let { unbindService(it) }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A running instance forwards only the deep link. It neither finishes nor relaunches a
        // plugin, and intents without data are ignored.
        val deepLink = intent?.data
        deepLink?.let {
            CheckoutController.instance?.getPlugin(pluginType)?.onDeepLinkReceived(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // The controller can disappear while the activity is in the background, so the activity
        // closes when it returns.
        if (CheckoutController.instance == null) {
            finish()
        }
    }
}
