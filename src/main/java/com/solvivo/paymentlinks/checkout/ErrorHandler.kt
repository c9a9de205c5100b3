/*
 * Maps every ErrorCode to a fixed English text. The when has no else, so a new ErrorCode does not
 * compile until it gets a text here. ErrorHandlerProvider hands out the constructor itself, so
 * each caller that invokes it gets its own handler.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.constants.ErrorCode

/**
 * The texts the game receives with each error code.
 */
class ErrorHandler {
    fun getErrorMessage(errorCode: ErrorCode): String = when (errorCode) {
        ErrorCode.BOOT_INITIALIZATION -> "The SDK could not be initialized."
        ErrorCode.PURCHASE_FAILED -> "The purchase failed."
        ErrorCode.PURCHASE_CANCELED -> "The purchase was canceled."
        ErrorCode.PURCHASE_CLOSED_AND_CANCELED -> "The checkout was closed and the purchase canceled."
        ErrorCode.PURCHASE_ALREADY_CANCELED -> "The purchase was already canceled."
        ErrorCode.HTTP_PRICE_POINTS_REQUEST -> "The price points could not be fetched."
        ErrorCode.MANAGE_SUBSCRIPTION -> "The subscription manager could not be opened."
        ErrorCode.BROWSER_TOGGLE_FAILED -> "The browser mode could not be changed."
        ErrorCode.BROWSER_COULD_NOT_BE_OPENED -> "No browser could open the checkout."
    }
}

object ErrorHandlerProvider {
    val instance: () -> ErrorHandler = ::ErrorHandler
}
