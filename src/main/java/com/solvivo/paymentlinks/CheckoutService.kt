/*
 * Keeps a foreground notification up while a browser-based checkout runs. CheckoutActivity starts
 * and binds this service. onStartCommand creates the notification channel on Android O and later,
 * builds a message from the app label, posts it and promotes the service to a data-sync foreground
 * service. START_NOT_STICKY means the system does not recreate the service after killing it.
 * onTimeout records a timeout and stops the service, and onDestroy sends an analytics event only
 * when checkoutState has been assigned.
 */
package com.solvivo.paymentlinks

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import com.solvivo.paymentlinks.checkout.CheckoutController
import com.solvivo.paymentlinks.checkout.CheckoutState
import com.solvivo.paymentlinks.checkout.Logger
import com.solvivo.paymentlinks.checkout.ServiceBinder
import com.solvivo.paymentlinks.analytics.Analytics
import kotlin.text.Regex

class CheckoutService : Service() {

    private val binder = ServiceBinder(this)
    /**
     * A label such as "com.example.shop" matches, so the notification shows "shop". A label like
     * "My Shop" does not match and is shown whole.
     */
    private val packageNamePattern = Regex("com\\.\\S+\\.\\S+")
    private var timedOut = false
    var checkoutState: CheckoutState? = null
    /**
     * The builder is created on first access, which happens in onStartCommand.
     */
    private val notificationBuilder by lazy(NotificationInitializer(this))

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        CheckoutController.instance?.let {
            Logger.log(Log.INFO, "CheckoutService", "Service created.")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The event's errorMessage tells a system timeout apart from a normal close by using the
        // flag set in onTimeout.
        checkoutState?.let {
            Analytics.track(
                name = "CHECKOUT_SDK_FGS_END",
                message = "Checkout service destroyed.",
                logLevel = Log.INFO,
                errorMessage = if (timedOut) "OS exception - TO limit" else "Checkout closed"
            )
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Logger.log(Log.INFO, "CheckoutService", "Low memory detected!")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(
                    NotificationChannel(
                        "ac_checkout_service_channel_id",
                        "Checkout",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                )
        }
        val name = applicationInfo.loadLabel(packageManager).toString()
        val notification = notificationBuilder
            .setContentText("${if (name.matches(packageNamePattern)) name.substringAfterLast('.') else name} " +
                    "checkout is in process.")
            .build()
        // The same id is used for notify and startForeground, so both refer to one notification.
        NotificationManagerCompat.from(applicationContext).notify(3000, notification)
        ServiceCompat.startForeground(
            /* service = */ this,
            /* id = */ 3000,
            /* notification = */ notification,
            /* foregroundServiceType = */ ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
        )
        return Service.START_NOT_STICKY
    }

    /**
     * The system calls this when the time limit for the data-sync foreground type runs out.
     * Setting the flag before stopSelf makes onDestroy report a timeout.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        super.onTimeout(startId, fgsType)
        Logger.log(Log.INFO, "CheckoutService", "Service timeout limit reached!")
        timedOut = true
        stopSelf()
    }
}
