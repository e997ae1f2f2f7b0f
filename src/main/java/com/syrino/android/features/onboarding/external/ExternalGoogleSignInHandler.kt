package com.syrino.android.features.onboarding.external

import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ErrorCode
import java.util.Base64

/**
 * Signs in with Google. Google's sign-in SDK is not served to this build, so a plain stand-in asks
 * which Google account (its email) signs in, as Google's account chooser does, and answers as Google
 * does: an ID token, a JWT whose payload names the account's email (unsigned here). Cancelling
 * reports a cancelled operation.
 */
object ExternalGoogleSignInHandler {
    @JvmStatic
    fun startSignIn(onSuccess: MNConsumer<String>, onError: MNConsumer<in CommandError>) {
        val activity = MBApplication.getMainActivity()
        val account = EditText(activity).apply {
            setHint(R.string.email_hint)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        val cancelled = { MNCallback.safeInvoke(onError, CommandError.genericError(ErrorCode.CANCELED_OPERATION)) }
        AlertDialog.Builder(activity).setTitle(R.string.sign_in_with_google).setView(account)
            .setPositiveButton(R.string.continue_text) { _, _ -> MNCallback.safeInvoke(onSuccess, idToken(account.text.toString().trim())) }
            .setNegativeButton(R.string.cancel) { _, _ -> cancelled() }
            .setOnCancelListener { cancelled() }
            .show()
    }

    private fun idToken(email: String) = listOf("""{"alg":"none"}""", JsonObject().apply { addProperty("email", email) }.toString())
        .joinToString(".", postfix = ".") { Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray()) }
}
