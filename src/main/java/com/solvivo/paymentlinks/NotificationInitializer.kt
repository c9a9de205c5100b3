/*
 * Each call returns a new ongoing builder with a system sync icon. The channel id must match the
 * one CheckoutService creates, or Android has no channel to post on.
 */
package com.solvivo.paymentlinks

import androidx.core.app.NotificationCompat

/**
 * Builds the checkout service's notification, on the channel the service creates.
 */
class NotificationInitializer(
    private val service: CheckoutService
) : () -> NotificationCompat.Builder {
    override fun invoke(): NotificationCompat.Builder =
        NotificationCompat.Builder(service, "ac_checkout_service_channel_id")
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setOngoing(true)
}
