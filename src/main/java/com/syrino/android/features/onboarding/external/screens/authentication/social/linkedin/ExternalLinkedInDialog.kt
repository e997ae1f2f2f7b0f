package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.onboarding.callbacks2.OnboardingCallback
import app.session.callbacks.DualArgConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.LinkedInTokenData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * LinkedIn sign-in. LinkedIn's sign-in page can't be reached here, so the dialog shows a plain stand-in of it:
 * the LinkedIn account's email and "Sign in", which gives the authorization code LinkedIn's page redirects
 * with (here, that email). The code is exchanged for an access token at LinkedIn's token endpoint (the
 * `linkedin_api_url` setting): DualArgConsumer 2 keeps the token and closes the dialog, OnboardingCallback 13
 * shows a refusal. Dismiss listeners hear every close.
 */
class ExternalLinkedInDialog : DialogFragment() {
    private val dismissListeners = mutableListOf<OnDialogDismissListener>()

    fun addOnDismissListener(listener: OnDialogDismissListener) {
        dismissListeners.add(listener)
    }

    fun show() = FragmentNavigator.showDialog(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.setTitle(R.string.sign_in_with_linkedin)
        val account = EditText(inflater.context).apply {
            setHint(R.string.email_hint)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        val signIn = Button(inflater.context).apply {
            setText(R.string.sign_in)
            setOnClickListener { exchange(account.text.toString().trim()) }
        }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(account)
            addView(signIn)
        }
    }

    /** Exchanges the authorization [code] for LinkedIn's access token, which goes into the onboarding credentials. */
    private fun exchange(code: String) {
        LoadingDialog.showDark()
        Command<LinkedInTokenData>().send(FragmentNavigator.subscriptionHandler, linkedIn.accessToken("authorization_code", code),
            DualArgConsumer(2) { token, _ ->
                LoadingDialog.close()
                ExternalOnboarding.userCredentials.linkedInToken = token as String
                dismissAllowingStateLoss()
            },
            OnboardingCallback(LinkedInDialogHolder(this), 13)::accept)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListeners.forEach { it.onDismiss(null) }
    }

    /** LinkedIn's OAuth token endpoint. */
    interface LinkedInService {
        @FormUrlEncoded
        @POST("oauth/v2/accessToken")
        fun accessToken(@Field("grant_type") grantType: String, @Field("code") code: String): Observable<LinkedInTokenData>
    }

    companion object {
        private val linkedIn: LinkedInService by lazy {
            Retrofit.Builder()
                .baseUrl(MBApplication.getContext().getString(R.string.linkedin_api_url))
                .client(OkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LinkedInService::class.java)
        }

        /** Shows why the LinkedIn sign-in failed and closes [dialog]. */
        @JvmStatic
        fun showAuthError(dialog: ExternalLinkedInDialog, error: CommandError) {
            DialogUtil.showError(error)
            dialog.dismissAllowingStateLoss()
        }
    }
}
