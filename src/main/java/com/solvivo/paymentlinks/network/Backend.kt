/*
 * request joins baseUrl and path, sends the public key as a bearer token and reads the whole body,
 * whether or not the status is an error. get adds the rule that only 200 counts and parses the
 * body as a JSON object. Both throw without a configModel, so no call reaches the network before
 * init.
 */
package com.solvivo.paymentlinks.network

import com.solvivo.paymentlinks.config.ConfigManager
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Requests to the payment backend at ConfigModel's baseUrl, signed with the public key.
 */
internal object Backend {
    /** Returns the answer's HTTP status and body. */
    fun request(path: String, method: String = "GET"): Pair<Int, String> {
        val config = checkNotNull(ConfigManager.configModel) { "SDK is not initialized" }
        // trimEnd avoids a double slash: base ".../v1/" and path "boot" give ".../v1/boot".
        val connection = URL("${config.baseUrl.trimEnd('/')}/$path").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.setRequestProperty("Authorization", "Bearer ${config.checkoutPublicKey}")
            val status = connection.responseCode
            // errorStream is non-null for error statuses, so a refused request still yields its
            // body.
            return status to (connection.errorStream ?: connection.inputStream).bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    /** The body of a 200 answer; any other throws. */
    fun get(path: String): JSONObject {
        val (status, body) = request(path)
        if (status != HttpURLConnection.HTTP_OK) {
            throw IOException("HTTP $status: $body")
        }
        return JSONObject(body)
    }
}
