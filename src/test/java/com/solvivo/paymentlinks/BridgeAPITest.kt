/*
 * Exercises BridgeAPI against the local PaymentBackend that GameTest starts, reading callbacks
 * with game.next(). Before a successful init, every setter returns false, every getter returns
 * null, and openSubscriptionManager starts nothing; after init they apply and report. A wrong key
 * and an unreachable backend both fail init with 1001. Price points fail with 3001 both when the
 * backend is gone and after a failed init.
 */
package com.solvivo.paymentlinks

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.plugins.ChromeTabPlugin
import com.solvivo.paymentlinks.plugins.WebViewPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BridgeAPITest : GameTest() {
    @Test
    fun initFailsOnUnknownKeyOrUnreachableBackend() {
        init(publicKey = "pk_wrong")
        assertEquals("initializeFailed 1001", game.next())
        // Closing the server leaves the base URL unreachable, which fails init with the same 1001
        // as a rejected key.
        backend.close()
        init()
        assertEquals("initializeFailed 1001", game.next())
        assertNull(api.getSdkVersion())
    }

    @Test
    fun settingsKeepStoredValuesBeforeInit() {
        assertFalse(api.setDebugMode(true))
        assertFalse(api.setPortraitOrientationLock(true))
        assertFalse(api.setCheckoutServiceMode(true))
        assertNull(api.getSdkVersion())
        assertNull(api.checkCapabilities())
        assertNull(api.registerPlugin(ChromeTabPlugin()))
        assertNull(api.setBrowserMode("webview"))
        api.openSubscriptionManager("https://pay.example/subscriptions")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun settingsApplyAfterInit() {
        init()
        assertEquals("initialized", game.next())
        assertTrue(api.setDebugMode(true))
        assertTrue(api.setPortraitOrientationLock(true))
        assertTrue(api.setCheckoutServiceMode(true))
        // After init, passing true returns true but passing false returns false, so this result
        // alone does not tell whether the call took effect.
        assertFalse(api.setCheckoutServiceMode(false))
        assertEquals("v1.5.0 (2.3)", api.getSdkVersion())
        assertEquals(false, api.checkCapabilities())
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://")), browser)
        assertEquals(true, api.checkCapabilities())
        assertEquals(listOf("plugin_checkout_chrome_tab"), api.registerPlugin(ChromeTabPlugin()))
        // registerPlugin returns every type registered so far, in registration order.
        assertEquals(listOf("plugin_checkout_chrome_tab", "plugin_checkout_webview"), api.registerPlugin(WebViewPlugin()))
        assertEquals("webview", api.setBrowserMode("webview"))
        assertTrue(ConfigManager.isWebViewEnabled())
        // After init, the link opens as a plain VIEW intent on the app context.
        api.openSubscriptionManager("https://pay.example/subscriptions")
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://pay.example/subscriptions", opened.dataString)
    }

    @Test
    fun unknownBrowserModeIsRefusedAndLogged() {
        init()
        assertEquals("initialized", game.next())
        api.setDebugMode(true)
        // An unknown mode returns null and leaves the boot answer's custom_tab in place.
        assertNull(api.setBrowserMode("popup"))
        assertEquals("custom_tab", ConfigManager.bootResponse?.settings?.presentation?.browserMode)
        // Debug mode is on, so the refusal shows under BridgeAPI.TAG as BROWSER_TOGGLE_FAILED.
        assertTrue(ShadowLog.getLogsForTag(BridgeAPI.TAG).any { "BROWSER_TOGGLE_FAILED" in it.msg })
    }

    @Test
    fun loggerWritesOnlyInDebugMode() {
        init()
        assertEquals("initialized", game.next())
        ShadowLog.clear()
        // The same refused mode with debug mode off, as GameTest resets it, writes nothing under
        // BridgeAPI.TAG.
        api.setBrowserMode("popup")
        assertTrue(ShadowLog.getLogsForTag(BridgeAPI.TAG).isEmpty())
    }

    @Test
    fun pricePointsMatchTheBackend() {
        init()
        assertEquals("initialized", game.next())
        api.getPricePoints()
        // The expected text is the toString of the two price points that GameTest starts the
        // backend with.
        assertEquals(
            "pricePoints PricePointsModel(pricePoints=[PricePoint(id=gems_100, price=0.99, currency=USD), " +
                "PricePoint(id=gems_550, price=4.99, currency=USD)])",
            game.next()
        )
    }

    @Test
    fun pricePointsFailWhenBackendIsGone() {
        init()
        assertEquals("initialized", game.next())
        backend.close()
        api.getPricePoints()
        assertEquals("pricePointsFail 3001 The price points could not be fetched.", game.next())
    }

    @Test
    fun pricePointsFailAfterFailedInit() {
        init(publicKey = "pk_wrong")
        assertEquals("initializeFailed 1001", game.next())
        api.getPricePoints()
        assertEquals("pricePointsFail 3001 The price points could not be fetched.", game.next())
    }
}
