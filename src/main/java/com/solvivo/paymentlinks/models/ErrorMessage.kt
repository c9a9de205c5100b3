package com.solvivo.paymentlinks.models

/**
 * @property code an ErrorCode's code.
 * @property message the ErrorHandler's text for that code.
 * @property details what went wrong, where it is known.
 */
data class ErrorMessage(
    val code: Int,
    val message: String,
    val details: String?
)
