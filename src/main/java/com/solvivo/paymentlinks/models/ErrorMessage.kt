package com.solvivo.paymentlinks.models

/**
 * @property code an ErrorCode's code.
 * @property message what the game may show: by default the ErrorHandler's text for the code.
 * @property details what went wrong, where it is known.
 */
data class ErrorMessage(
    val code: Int,
    val message: String,
    val details: String?
)
