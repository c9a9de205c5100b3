package com.solvivo.paymentlinks.checkout

/**
 * The checkout a CheckoutActivity runs. A CheckoutService holding one is bound to that checkout,
 * and reports its end.
 */
class CheckoutState
