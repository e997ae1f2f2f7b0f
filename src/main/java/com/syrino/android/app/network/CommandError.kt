package com.syrino.android.app.network

import retrofit2.HttpException

/**
 * A failed request as the app's error consumers see it: the HTTP status (0 when no response came; a wrapped
 * CommandError's own status) and a message, from the server's `{"message": ...}` body when it sent one. It is an exception
 * (caused by [throwable]) so it can be logged and thrown like one.
 */
class CommandError @JvmOverloads constructor(val throwable: Throwable?, code: Int = 0) : Exception(throwable) {
    val status: Int = (throwable as? HttpException)?.code() ?: (throwable as? CommandError)?.status ?: code
    override val message: String? = (throwable as? HttpException)?.let { serverMessage(it) } ?: throwable?.message

    /** Whether the HTTP status is one of [statuses]. */
    fun isAnyOfStatus(vararg statuses: Int): Boolean = status in statuses

    /** Whether this error carries [code] (an HTTP status or an `ErrorCode`). */
    fun isCode(code: Int): Boolean = status == code

    /** Whether the server answered with HTTP [status]. */
    fun isStatus(status: Int): Boolean = this.status == status

    override fun toString(): String = "CommandError(status=$status, message=$message)"

    companion object {
        /** An error for a request the app could not make in its current state. */
        @JvmStatic
        fun badApplicationState(): CommandError = CommandError(IllegalStateException("Bad application state"))

        /** An error the app itself found in a request, with [message] for the person. */
        @JvmStatic
        fun genericClientError(message: String): CommandError = CommandError(IllegalArgumentException(message))

        /** An error the app itself raised, with [code] (an `ErrorCode`) as its status. */
        @JvmStatic
        fun genericError(code: Int): CommandError = CommandError(IllegalStateException("Something went wrong"), code)

        private fun serverMessage(e: HttpException): String? = runCatching {
            val body = e.response()?.errorBody()?.string() ?: return null
            com.google.gson.JsonParser.parseString(body).asJsonObject.get("message")?.asString
        }.getOrNull()
    }
}
