/*
 * On connect the service gets the activity's current checkoutState. A binder that is not a
 * ServiceBinder is ignored, and a disconnect changes nothing.
 */
package com.solvivo.paymentlinks.checkout

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.solvivo.paymentlinks.CheckoutActivity

/**
 * Binds CheckoutService to the activity's checkout: on connect the service gets its CheckoutState.
 */
class CheckoutServiceConnection(
    private val activity: CheckoutActivity
) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        (service as? ServiceBinder)?.service?.checkoutState = activity.checkoutState
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }
}
