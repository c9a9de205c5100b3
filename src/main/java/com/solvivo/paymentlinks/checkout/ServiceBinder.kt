package com.solvivo.paymentlinks.checkout

import android.os.Binder
import com.solvivo.paymentlinks.CheckoutService

/**
 * What CheckoutService hands to the activity that binds it.
 */
class ServiceBinder(val service: CheckoutService) : Binder()
