/*
 * Drives BridgeAPI the way a game would, inside Robolectric, against a local PaymentBackend
 * offering two price points. PrintingGame counts each callback on a semaphore. Every call that
 * answers asynchronously is followed by one await, so the printed lines stay in call order. The
 * checkout steps play Android's part: startCheckoutActivity waits for the started intent and
 * builds the CheckoutActivity. A deep link delivered through newIntent plays the browser returning
 * with a result.
 */
import android.Manifest
import android.content.Intent
import android.net.Uri
import com.solvivo.paymentlinks.BridgeAPI
import com.solvivo.paymentlinks.CheckoutActivity
import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase
import com.solvivo.paymentlinks.models.ConfigModel
import com.solvivo.paymentlinks.models.ErrorMessage
import com.solvivo.paymentlinks.models.OrderResponseModel
import com.solvivo.paymentlinks.models.PricePointsModel
import com.solvivo.paymentlinks.plugins.ChromeTabPlugin
import com.solvivo.paymentlinks.plugins.ExternalBrowserPlugin
import com.solvivo.paymentlinks.plugins.WebViewPlugin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import paymentbackend.PaymentBackend
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * Does the game's part with the payment SDK, against the payment backend stand-in, and prints what
 * the game receives. Run: mvn -q test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class GameExample {
    /**
     * The Robolectric application, whose shadow records the activities and services the SDK
     * starts.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The game's callback: prints each answer of the SDK as it comes. */
    private class PrintingGame : ICheckoutPurchase {
        // Starts with zero permits; each callback adds one.
        private val received = Semaphore(0)

        // Takes one permit per answer, so an extra callback would let a later await pass early.
        // Ten seconds without an answer fails the test.
        fun await() = check(received.tryAcquire(10, TimeUnit.SECONDS)) { "the SDK did not answer" }

        private fun print(line: String) {
            println("game received $line")
            received.release()
        }

        override fun onInitialized() = print("onInitialized")
        override fun onInitializeFailed(errorMessage: ErrorMessage) = print("onInitializeFailed $errorMessage")
        override fun onPurchaseSuccess(orderResponse: OrderResponseModel) = print("onPurchaseSuccess $orderResponse")
        override fun onPurchaseFailed(errorMessage: ErrorMessage) = print("onPurchaseFailed $errorMessage")
        override fun onPricePointsSuccess(pricePoints: PricePointsModel) = print("onPricePointsSuccess $pricePoints")
        override fun onPricePointsFail(errorMessage: ErrorMessage) = print("onPricePointsFail $errorMessage")
    }

    /** What Android does with the SDK's request to show the CheckoutActivity. */
    private fun startCheckoutActivity(): ActivityController<CheckoutActivity> {
        // The start may come from another thread, so the intent is polled every 10 ms for up to 10
        // seconds instead of read once.
        val deadline = System.currentTimeMillis() + 10_000
        var intent = shadowOf(app).nextStartedActivity
        while (intent == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            intent = shadowOf(app).nextStartedActivity
        }
        // setup takes the activity through create, start and resume, as Android would after the
        // start.
        return Robolectric.buildActivity(CheckoutActivity::class.java, intent).setup()
    }

    @Test
    fun run() {
        // These are the permissions Android asks of a data-sync foreground service.
        shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC)
        val pricePoints = listOf(
            PaymentBackend.PricePoint("gems_100", "0.99", "USD"),
            PaymentBackend.PricePoint("gems_550", "4.99", "USD")
        )
        // The backend is given only the key pk_bingostory, and the first init uses another; use
        // closes the backend when the block ends.
        PaymentBackend("pk_bingostory", pricePoints).use { backend ->
            val game = PrintingGame()
            val api = BridgeAPI()
            println("init with a wrong public key")
            api.init(app, ConfigModel("pk_unknown", backend.baseUrl()), "player-42", "2.3", game)
            game.await()
            println("init")
            api.init(app, ConfigModel("pk_bingostory", backend.baseUrl()), "player-42", "2.3", game)
            game.await()

            println("setDebugMode(false): ${api.setDebugMode(false)}")
            println("setPortraitOrientationLock(true): ${api.setPortraitOrientationLock(true)}")
            println("setCheckoutServiceMode(true): ${api.setCheckoutServiceMode(true)}")
            println("getSdkVersion(): ${api.getSdkVersion()}")
            println("checkCapabilities(): ${api.checkCapabilities()}")
            for (plugin in listOf(ChromeTabPlugin(), WebViewPlugin(), ExternalBrowserPlugin())) {
                println("registerPlugin(${plugin.type}): ${api.registerPlugin(plugin)}")
            }
            // "popup" is not among the modes CheckoutController accepts, unlike "custom_tab".
            println("setBrowserMode(\"popup\"): ${api.setBrowserMode("popup")}")
            println("setBrowserMode(\"custom_tab\"): ${api.setBrowserMode("custom_tab")}")
            api.openSubscriptionManager("https://pay.example/subscriptions")
            // Read right after the call: the subscription page is started as a VIEW intent on the
            // application, not through CheckoutActivity.
            println("openSubscriptionManager opened: ${shadowOf(app).nextStartedActivity.dataString}")

            println("getPricePoints")
            // Answers once, with onPricePointsSuccess or onPricePointsFail.
            api.getPricePoints()
            game.await()

            println("openCheckout(purchase-1): the player pays")
            api.openCheckout("purchase-1", "https://pay.example/checkout/purchase-1")
            val first = startCheckoutActivity()
            // The activity, not the application, starts the browser page, so its own shadow is
            // asked.
            println("custom tab opened: ${shadowOf(first.get()).nextStartedActivity.dataString}")
            println("checkout service started: ${shadowOf(app).nextStartedService.component?.className}")
            // Plays the browser handing back the deep link with status=success; its customerId and
            // sessionToken match this player and purchase.
            first.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(
                "bingostory://checkout?status=success&customerId=player-42&sessionToken=purchase-1&orderId=order-7001")))
            game.await()

            println("openCheckout(purchase-2): the player cancels")
            api.openCheckout("purchase-2", "https://pay.example/checkout/purchase-2")
            // Same path with status=cancel; this second activity is not kept.
            startCheckoutActivity().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(
                "bingostory://checkout?status=cancel&customerId=player-42&sessionToken=purchase-2&orderId=order-7002")))
            game.await()
        }
    }
}
