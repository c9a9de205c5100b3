/*
 * Codes are grouped by thousands: 1xxx boot, 2xxx purchase, 3xxx price points, 4xxx subscription,
 * 5xxx browser.
 */
package com.solvivo.paymentlinks.constants

/**
 * Errors the SDK reports; [code] is what the game receives in ErrorMessage.code.
 */
enum class ErrorCode(val code: Int) {
    BOOT_INITIALIZATION(1001),
    PURCHASE_FAILED(2001),
    PURCHASE_CANCELED(2002),
    PURCHASE_CLOSED_AND_CANCELED(2003),
    PURCHASE_ALREADY_CANCELED(2004),
    HTTP_PRICE_POINTS_REQUEST(3001),
    MANAGE_SUBSCRIPTION(4001),
    BROWSER_TOGGLE_FAILED(5001),
    BROWSER_COULD_NOT_BE_OPENED(5002)
}
