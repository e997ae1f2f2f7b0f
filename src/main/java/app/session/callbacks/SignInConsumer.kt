/*
 * Reports sign-in failures to callback as an AppSessionResult that signInFailure builds from the
 * CommandError and two flags. Both flags are read from the stored credentials: whether they carry
 * a password and whether they carry external credentials. The two branches differ only in what
 * they log. caseId 0 marks a failure to obtain a user token, and any other value marks a failure
 * to fetch the user.
 */
package app.session.callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import util.MessageFormatter
import java.io.Serializable
import timber.log.Timber

/**
 * Handles sign-in errors; [caseId] selects which failure is being reported.
 */
class SignInConsumer(@JvmField val callback: MNConsumer<Any?>,
                     @JvmField val credentials: ExternalUserCredentials,
                     @JvmField val caseId: Int) : MNConsumer<Any?>, Serializable
{
    // In both branches obj must be a CommandError, or the cast throws. The credential flags are
    // read when the failure arrives, not when the consumer is constructed.
    override fun acceptThrows(obj: Any?)
    {
        when (caseId)
        {
            0 -> {
                val error = obj as CommandError
                Timber.w("Failed to retrieve a user token from the provided credentials!")

                MNCallback.safeInvoke(callback, AppSessionResult.signInFailure(error, credentials.hasPassword(), credentials.hasExternalCredentials()))
            }
            else -> {
                val error = obj as CommandError
                Timber.e(MessageFormatter.formatMessage("Failed to fetch user from provided credentials: ", error.message))

                MNCallback.safeInvoke(callback, AppSessionResult.signInFailure(error, credentials.hasPassword(), credentials.hasExternalCredentials()))
            }
        }
    }
}
