/*
 * Builds the list of permissions this API level needs: FOREGROUND_SERVICE from Android 9 (P) and
 * FOREGROUND_SERVICE_DATA_SYNC from Android 14. Returns true only if every one of them is granted.
 */
package com.solvivo.paymentlinks.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Whether the app holds what Android asks of a dataSync foreground service on this version.
 */
object ForegroundServicePermission {
    /**
     * Below Android 9 the list is empty, and all() gives true.
     */
    fun hasPermission(context: Context): Boolean = listOfNotNull(
        Manifest.permission.FOREGROUND_SERVICE.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.P },
        Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC.takeIf {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
        }
    ).all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
