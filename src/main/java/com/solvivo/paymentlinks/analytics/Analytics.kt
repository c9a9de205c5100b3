/*
 * Every event goes through Logger, so nothing is written while debug mode is off; trackStep is
 * track at INFO with no error.
 */
package com.solvivo.paymentlinks.analytics

import android.util.Log
import com.solvivo.paymentlinks.checkout.Logger

/**
 * Checkout events; each is one line through Logger, tagged "Analytics".
 */
object Analytics {
    fun track(name: String, message: String, logLevel: Int, errorMessage: String?) {
        // E.g. name "X", message "done" and error "timeout" give "X: done [timeout]"; a null error
        // adds nothing.
        Logger.log(logLevel, "Analytics", "$name: $message" + (errorMessage?.let { " [$it]" } ?: ""))
    }

    fun trackStep(name: String, message: String) = track(name, message, Log.INFO, null)
}
