/*
 * dispatch runs the cancel request on the caller's thread and calls back once with a status, which
 * SessionCallback sorts. E.g. 409 calls onAlreadyCanceled(sessionId), 200 calls onCanceled(true),
 * and -1 or 500 call onCanceled(false).
 */
package com.solvivo.paymentlinks.network

import java.io.IOException
import java.net.HttpURLConnection

/**
 * Asks the payment backend to cancel a checkout session.
 */
object SessionDispatcher {
    /** [callback] gets the answer's HTTP status, or -1 when the backend did not answer. */
    fun dispatch(sessionId: String, callback: (Int) -> Unit) {
        // Only an IOException becomes -1; the IllegalStateException thrown before init is not
        // caught, and then no callback runs.
        val status = try {
            Backend.request("sessions/$sessionId/cancel", "POST").first
        } catch (e: IOException) {
            -1
        }
        callback(status)
    }
}

/**
 * A cancel the backend refuses as done before (409) goes to [onAlreadyCanceled] with the session;
 * any other answer to [onCanceled], with whether the backend confirmed it.
 */
class SessionCallback(
    private val sessionId: String,
    private val onAlreadyCanceled: (String) -> Unit,
    private val onCanceled: (Boolean) -> Unit
) : (Int) -> Unit {
    override fun invoke(status: Int) {
        if (status == HttpURLConnection.HTTP_CONFLICT) onAlreadyCanceled(sessionId) else onCanceled(status == HttpURLConnection.HTTP_OK)
    }
}
