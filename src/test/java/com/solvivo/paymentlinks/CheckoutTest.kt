package com.solvivo.paymentlinks

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.browser.customtabs.TrustedWebUtils
import com.solvivo.paymentlinks.checkout.CheckoutController
import com.solvivo.paymentlinks.plugins.ChromeTabPlugin
import com.solvivo.paymentlinks.plugins.ExternalBrowserPlugin
import com.solvivo.paymentlinks.plugins.WebViewPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CheckoutTest : GameTest() {
    /**
     * With registerPlugins false, no plug-in exists, which
     * missingPluginOrFailedInitFailsThePurchase needs.
     */
    private fun initWithPlugins(registerPlugins: Boolean = true) {
        init()
        assertEquals("initialized", game.next())
        if (registerPlugins) {
            listOf(ChromeTabPlugin(), WebViewPlugin(), ExternalBrowserPlugin()).forEach { api.registerPlugin(it) }
        }
    }

    /** Opens the checkout as the game does and starts the CheckoutActivity that the SDK asked for. */
    private fun checkout(
        purchaseId: String,
        open: () -> Unit = { api.openCheckout(purchaseId, "https://pay.example/$purchaseId") }
    ): ActivityController<CheckoutActivity> {
        // Cleared first so the loop below sees only the activity this open() starts, not one left
        // from an earlier checkout.
        shadowOf(app).clearNextStartedActivities()
        open()
        // The start can land after open() returns, so this polls every 10 ms for up to 10 seconds;
        // if nothing comes, the assertion below fails.
        val deadline = System.currentTimeMillis() + 10_000
        var intent = shadowOf(app).nextStartedActivity
        while (intent == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            intent = shadowOf(app).nextStartedActivity
        }
        assertEquals(CheckoutActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(CheckoutActivity::class.java, intent).setup()
    }

    private fun link(query: String) = Intent(Intent.ACTION_VIEW, Uri.parse("bingostory://checkout$query"))

    private fun ActivityController<CheckoutActivity>.deepLink(query: String) = newIntent(link(query))

    @Test
    fun bothOpenCheckoutCallsEndInSuccess() {
        initWithPlugins()
        val first = checkout("purchase-1")
        assertTrue(CheckoutController.instance!!.isProcessing)
        first.deepLink("?status=success&customerId=customer-1&sessionToken=purchase-1&orderId=order-1")
        assertEquals("purchaseSuccess OrderResponseModel(orderId=order-1, customerId=customer-1, sessionToken=purchase-1)", game.next())
        assertTrue(first.get().isFinishing)
        @Suppress("DEPRECATION")
        val second = checkout("purchase-2") { api.openCheckout("token-2", "purchase-2", "https://pay.example/2") }
        second.deepLink("?status=success&customerId=customer-1&sessionToken=token-2&orderId=order-2")
        assertEquals("purchaseSuccess OrderResponseModel(orderId=order-2, customerId=customer-1, sessionToken=token-2)", game.next())
        // The launching instance is gone when the link comes: a fresh one takes it.
        checkout("purchase-3").destroy()
        // An activity built straight from the link, never launched, still reports success and
        // finishes.
        val fresh = Robolectric.buildActivity(CheckoutActivity::class.java,
            link("?status=success&customerId=customer-1&sessionToken=purchase-3&orderId=order-3")).setup()
        assertEquals("purchaseSuccess OrderResponseModel(orderId=order-3, customerId=customer-1, sessionToken=purchase-3)", game.next())
        assertTrue(fresh.get().isFinishing)
    }

    @Test
    fun cancelFailAndMismatchAreReported() {
        initWithPlugins()
        checkout("purchase-1").deepLink("?status=cancel&customerId=customer-1&sessionToken=purchase-1&orderId=order-1")
        assertEquals("purchaseFailed 2002", game.next())
        checkout("purchase-2").deepLink("?status=fail&customerId=customer-1&sessionToken=purchase-2&orderId=order-2")
        assertEquals("purchaseFailed 2001", game.next())
        // customer-9 is not the customer-1 passed to init, so even status=success fails with 2001.
        checkout("purchase-3").deepLink("?status=success&customerId=customer-9&sessionToken=purchase-3&orderId=order-3")
        assertEquals("purchaseFailed 2001", game.next())
        // purchase-1 is an earlier checkout's token, not purchase-4's, so this also fails with
        // 2001.
        checkout("purchase-4").deepLink("?status=success&customerId=customer-1&sessionToken=purchase-1&orderId=order-4")
        assertEquals("purchaseFailed 2001", game.next())
    }

    @Test
    fun noResponseAsksTheBackend() {
        initWithPlugins()
        // Only markPaid makes the backend return an order. The empty link below gives no response,
        // and the success that follows matches the backend's order for purchase-1.
        backend.markPaid("purchase-1", "order-1", "customer-1")
        checkout("purchase-1").deepLink("")
        assertEquals("purchaseSuccess OrderResponseModel(orderId=order-1, customerId=customer-1, sessionToken=purchase-1)", game.next())
        // status alone is still unreadable. purchase-2 is never paid, and the same session gives
        // 2002 the first time and 2004 the second.
        checkout("purchase-2").deepLink("?status=success")
        assertEquals("purchaseFailed 2002", game.next())
        checkout("purchase-2").deepLink("")
        assertEquals("purchaseFailed 2004", game.next())
    }

    @Test
    fun browserModePicksThePlugin() {
        initWithPlugins()
        api.setPortraitOrientationLock(true)
        val customTab = checkout("purchase-1").get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, customTab.requestedOrientation)
        // The tab is started from the CheckoutActivity, so it is read from that activity's shadow.
        // In the default custom_tab mode its TWA extra is false, and the default of true passed
        // here proves the extra was set.
        val tab = shadowOf(customTab).nextStartedActivity
        assertEquals("https://pay.example/purchase-1", tab.dataString)
        assertEquals(false, tab.getBooleanExtra(TrustedWebUtils.EXTRA_LAUNCH_AS_TRUSTED_WEB_ACTIVITY, true))

        // twa still gives a custom-tab intent, now with the TWA extra true; the default of false
        // proves it was set.
        api.setBrowserMode("twa")
        val twa = shadowOf(checkout("purchase-2").get()).nextStartedActivity
        assertEquals(true, twa.getBooleanExtra(TrustedWebUtils.EXTRA_LAUNCH_AS_TRUSTED_WEB_ACTIVITY, false))

        api.setBrowserMode("external")
        val external = shadowOf(checkout("purchase-3").get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, external.action)
        // No component means a plain implicit VIEW intent, left for any browser to resolve.
        assertNull(external.component)
        assertEquals("https://pay.example/purchase-3", external.dataString)

        api.setBrowserMode("webview")
        // The WebView is the content view, so it is the first child of android.R.id.content.
        val webView = checkout("purchase-4").get().findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertEquals("https://pay.example/purchase-4", shadowOf(webView).lastLoadedUrl)
        val link = "bingostory://checkout?status=success&customerId=customer-1&sessionToken=purchase-4&orderId=order-4"
        // Calling the client as a navigation would, with the non-web bingostory scheme, makes the
        // plug-in end the checkout.
        webView.webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertEquals("purchaseSuccess OrderResponseModel(orderId=order-4, customerId=customer-1, sessionToken=purchase-4)", game.next())
    }

    @Test
    fun missingPluginOrFailedInitFailsThePurchase() {
        initWithPlugins(registerPlugins = false)
        checkout("purchase-1")
        assertEquals("purchaseFailed 5002", game.next())
        CheckoutController.instance = null
        init(publicKey = "pk_wrong")
        assertEquals("initializeFailed 1001", game.next())
        // After a failed init, openCheckout reports 2001 to the game.
        api.openCheckout("purchase-2", "https://pay.example/2")
        assertEquals("purchaseFailed 2001", game.next())
    }

    @Test
    fun serviceRunsBesideABrowserCheckoutOnly() {
        initWithPlugins()
        // Granting both makes ForegroundServicePermission.hasPermission true on whatever API level
        // Robolectric runs.
        shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC)
        api.setCheckoutServiceMode(true)
        val service = Robolectric.buildService(CheckoutService::class.java).create()
        // Binding to CheckoutService now returns this built service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CheckoutService::class.java), service.get().onBind(null))
        val tab = checkout("purchase-1")
        assertEquals(CheckoutService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        shadowOf(Looper.getMainLooper()).idle()
        api.setDebugMode(true)
        // A dataSync timeout followed by destroy should log CHECKOUT_SDK_FGS_END with the
        // time-limit reason under the Analytics tag.
        service.get().onTimeout(1, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        service.destroy()
        assertTrue(ShadowLog.getLogsForTag("Analytics").any {
            it.msg.endsWith("CHECKOUT_SDK_FGS_END: Checkout service destroyed. [OS exception - TO limit]")
        })
        // Closing the checkout stops the service and leaves no bound connection.
        tab.destroy()
        assertEquals(CheckoutService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
        // In webview mode no service starts, even with service mode on.
        api.setBrowserMode("webview")
        shadowOf(app).clearStartedServices()
        checkout("purchase-2")
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun serviceNotificationNamesTheGame() {
        // This needs no init: starting the service alone posts notification 3000, whose text names
        // bingostory.
        Robolectric.buildService(CheckoutService::class.java).create().startCommand(0, 1)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(3000)
        assertEquals("bingostory checkout is in process.", notification.extras.getString(Notification.EXTRA_TEXT))
    }
}
