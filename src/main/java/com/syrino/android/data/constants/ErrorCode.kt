package com.syrino.android.data.constants

/** Codes for errors the app finds itself, outside the HTTP status range the server answers with. */
object ErrorCode {
    /** A request failed on this device before or without an answer from the server. */
    const val GENERIC_CLIENT_ERROR = 1000

    /** The person cancelled the operation (e.g. closed a provider sign-in). */
    const val CANCELED_OPERATION = 1001
}
