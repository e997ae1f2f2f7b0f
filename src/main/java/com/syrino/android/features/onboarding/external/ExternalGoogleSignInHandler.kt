package com.syrino.android.features.onboarding.external

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber

/**
 * Signs in with Google. Google's sign-in SDK is not served to this build, so the sign-in can't be
 * had: every attempt reports an error and onboarding stays where it was.
 */
object ExternalGoogleSignInHandler {
    @JvmStatic
    fun startSignIn(onSuccess: MNConsumer<String>, onError: MNConsumer<CommandError>) {
        Timber.w("Google sign-in is not available in this build")
        MNCallback.safeInvoke(onError, CommandError(UnsupportedOperationException("Google sign-in is not available")))
    }
}
