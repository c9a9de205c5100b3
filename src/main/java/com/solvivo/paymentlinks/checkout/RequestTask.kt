/*
 * The callback runs exactly once, after the request, on the coroutine's thread. Any Exception is
 * caught, CancellationException included. It becomes an ErrorMessage with the code's text and the
 * exception message as details. An Error is not caught and reaches the coroutine.
 */
package com.solvivo.paymentlinks.checkout

import android.util.Log
import com.solvivo.paymentlinks.BridgeAPI
import com.solvivo.paymentlinks.constants.ErrorCode
import com.solvivo.paymentlinks.models.ErrorMessage
import kotlinx.coroutines.CoroutineScope

/**
 * The body of each coroutine that BridgeAPI launches. It runs [request]; [callback] gets null
 * when the request ends normally, or an ErrorMessage with [errorCode] when it throws.
 */
class RequestTask(
    private val request: () -> Unit,
    private val errorCode: ErrorCode,
    private val callback: (ErrorMessage?) -> Unit,
    private val bridgeApi: BridgeAPI
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val error = try {
            request()
            null
        } catch (e: Exception) {
            Logger.log(Log.VERBOSE, BridgeAPI.TAG, "ErrorCode: $errorCode [${e.message}]")
            ErrorMessage(errorCode.code, bridgeApi.errorHandler.getErrorMessage(errorCode), e.message)
        }
        callback(error)
    }
}
