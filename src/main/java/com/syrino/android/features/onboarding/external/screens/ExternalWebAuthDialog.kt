package com.syrino.android.features.onboarding.external.screens

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import timber.log.Timber

/**
 * A dialog that signs in on a web page: it loads [authUrl] (its "auth_url" argument, so a dialog
 * made again, as on a rotation, loads it again) and, when the page redirects to an
 * address carrying the [tokenParameter] query value, hands that value to [onToken] (into the
 * onboarding credentials) and closes. Dismiss listeners hear every close.
 */
abstract class ExternalWebAuthDialog(
    private val tokenParameter: String,
    private val onToken: ExternalUserCredentials.(String) -> Unit,
) : DialogFragment() {
    private val authUrl: String get() = requireArguments().getString("auth_url").orEmpty()
    private val dismissListeners = mutableListOf<OnDialogDismissListener>()

    fun addOnDismissListener(listener: OnDialogDismissListener) {
        dismissListeners.add(listener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
                    takeToken(request.url)
            }
            loadUrl(authUrl)
        }

    private fun takeToken(url: Uri): Boolean {
        val token = url.getQueryParameter(tokenParameter) ?: return false
        Timber.d("Web sign-in returned a $tokenParameter")
        ExternalOnboarding.userCredentials.onToken(token)
        dismiss()
        return true
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        dismissListeners.forEach { it.onDismiss(null) }
    }
}
