package com.syrino.android.app.managers

import com.syrino.android.app.network.CommandError

/**
 * The outcome of an [AppSession] operation: success, or a failure kind ([errorCode]) with the
 * request error that caused it. Fetch failures classify their HTTP status: 300 the target was not
 * found (404), 200 the token was refused (401, 403, 498), 100 any other (non-fatal) problem.
 */
class AppSessionResult private constructor(
    val errorCode: Int,
    val originalError: CommandError = CommandError(null),
) {
    val isSuccess: Boolean
        get() = errorCode == SUCCESS

    override fun toString(): String = "AppSessionResult(errorCode=$errorCode, error=$originalError)"

    companion object {
        const val SUCCESS = 0
        const val NON_FATAL = 100
        const val UNAUTHORIZED = 200
        const val NOT_FOUND = 300
        const val INVALID_ARGUMENT = 400
        const val INVALID_PRECONDITION = 401
        const val INVALID_STATE = 402
        const val INVALID_SESSION = 403
        const val GENERAL_FAILURE = 500
        const val NETWORK_UNAVAILABLE = 501
        const val AUTHENTICATION_ERROR = 502
        const val REGISTRATION_ERROR = 503
        const val MEMBERSHIP_FAILURE = 504
        const val SESSION_RESTORE_FAILED = 505
        const val MUAT_FAILURE = 506

        private fun fetchFailure(error: CommandError) = AppSessionResult(
            when (error.status) {
                404 -> NOT_FOUND
                401, 403, 498 -> UNAUTHORIZED
                else -> NON_FATAL
            },
            error
        )

        @JvmStatic fun success() = AppSessionResult(SUCCESS)
        @JvmStatic fun invalidArgument() = AppSessionResult(INVALID_ARGUMENT)
        @JvmStatic fun invalidPrecondition() = AppSessionResult(INVALID_PRECONDITION)
        @JvmStatic fun invalidState() = AppSessionResult(INVALID_STATE)
        @JvmStatic fun invalidSession() = AppSessionResult(INVALID_SESSION)
        @JvmStatic fun membershipFailure() = AppSessionResult(MEMBERSHIP_FAILURE)
        @JvmStatic fun networkUnavailable(error: CommandError) = AppSessionResult(NETWORK_UNAVAILABLE, error)
        @JvmStatic fun authenticationError(error: CommandError) = AppSessionResult(AUTHENTICATION_ERROR, error)
        @JvmStatic fun registrationError(error: CommandError) = AppSessionResult(REGISTRATION_ERROR, error)
        @JvmStatic fun sessionRestoreFailed(error: CommandError) = AppSessionResult(SESSION_RESTORE_FAILED, error)
        /** A refused sign-in, whichever credentials (password, external) were tried. */
        @JvmStatic fun signInFailure(error: CommandError, hadPassword: Boolean, hadExternalCredentials: Boolean) =
            AppSessionResult(AUTHENTICATION_ERROR, error)
        /** A failed sign-up: the token credentials were refused ([withTokenCredentials]) or the registration was. */
        @JvmStatic fun signUpFailure(error: CommandError, withTokenCredentials: Boolean) =
            if (withTokenCredentials) authenticationError(error) else registrationError(error)
        /** A mobile user access token (MUAT) that could not be turned into a session. */
        @JvmStatic fun muatFailure(error: CommandError) = AppSessionResult(MUAT_FAILURE, error)
        @JvmStatic fun generalFailure(error: CommandError) = AppSessionResult(GENERAL_FAILURE, error)
        @JvmStatic fun networkFetchFailure(error: CommandError) = fetchFailure(error)
        @JvmStatic fun userFetchFailure(error: CommandError) = fetchFailure(error)
    }
}
