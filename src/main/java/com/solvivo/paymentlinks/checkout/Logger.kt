/*
 * Lines read "[<sessionId>] <message>", e.g. "[s1] done"; while sessionId is still empty the line
 * starts with "[]". Nothing is written while debug mode is off.
 */
package com.solvivo.paymentlinks.checkout

import android.util.Log
import com.solvivo.paymentlinks.config.ConfigManager

/**
 * The SDK's log: written through android.util.Log only while debug mode is on.
 */
object Logger {
    /** Set anew by each BridgeAPI flow, and put before every line of it. */
    var sessionId = ""

    fun log(level: Int, tag: String, message: String) {
        if (ConfigManager.debugMode) {
            Log.println(level, tag, "[$sessionId] $message")
        }
    }
}
