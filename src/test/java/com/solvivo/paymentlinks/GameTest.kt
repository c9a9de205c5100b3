/*
 * GamePurchase turns every ICheckoutPurchase callback into one line on a blocking queue. GameTest
 * resets the SDK's static state, starts a fresh PaymentBackend for pk_test with two price points,
 * and closes it after each test. A test calls init, then reads callbacks in order with
 * game.next(). next() waits up to 10 seconds and returns "nothing" on timeout, so a missing
 * callback shows up as an assertion mismatch rather than a hang.
 */
package com.solvivo.paymentlinks

import android.app.Application
import com.solvivo.paymentlinks.checkout.CheckoutController
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase
import com.solvivo.paymentlinks.models.ConfigModel
import com.solvivo.paymentlinks.models.ErrorMessage
import com.solvivo.paymentlinks.models.OrderResponseModel
import com.solvivo.paymentlinks.models.PricePointsModel
import org.junit.After
import org.robolectric.RuntimeEnvironment
import paymentbackend.PaymentBackend
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The game's side in tests: records what the SDK reports, one line a call. */
class GamePurchase : ICheckoutPurchase {
    /**
     * A thread-safe queue, so callbacks may arrive on any thread while the test thread waits in
     * next().
     */
    private val events = LinkedBlockingQueue<String>()

    fun next(): String = events.poll(10, TimeUnit.SECONDS) ?: "nothing"

    override fun onInitialized() { events.add("initialized") }
    override fun onInitializeFailed(errorMessage: ErrorMessage) { events.add("initializeFailed ${errorMessage.code}") }
    override fun onPurchaseSuccess(orderResponse: OrderResponseModel) { events.add("purchaseSuccess $orderResponse") }
    override fun onPurchaseFailed(errorMessage: ErrorMessage) { events.add("purchaseFailed ${errorMessage.code}") }
    override fun onPricePointsSuccess(pricePoints: PricePointsModel) { events.add("pricePoints $pricePoints") }
    override fun onPricePointsFail(errorMessage: ErrorMessage) {
        events.add("pricePointsFail ${errorMessage.code} ${errorMessage.message}")
    }
}

/**
 * The game's side of a test: a BridgeAPI, a backend stand-in with two price points, and an SDK
 * with none of an earlier test's state.
 */
abstract class GameTest {
    protected val app: Application = RuntimeEnvironment.getApplication()
    protected val game = GamePurchase()
    protected val api = BridgeAPI()
    protected val backend: PaymentBackend

    /**
     * CheckoutController and ConfigManager hold static state across tests. Clearing it in this
     * constructor runs before every test method, because JUnit builds a new instance for each
     * test.
     */
    init {
        CheckoutController.instance = null
        ConfigManager.bootResponse = null
        ConfigManager.debugMode = false
        ConfigManager.portraitOrientationLock = false
        ConfigManager.checkoutServiceEnabled = false
        backend = PaymentBackend(
            "pk_test",
            listOf(PaymentBackend.PricePoint("gems_100", "0.99", "USD"), PaymentBackend.PricePoint("gems_550", "4.99", "USD"))
        )
    }

    @After
    fun stopBackend() = backend.close()

    protected fun init(publicKey: String = "pk_test", baseUrl: String = backend.baseUrl()) =
        api.init(app, ConfigModel(publicKey, baseUrl), "customer-1", "2.3", game)
}
