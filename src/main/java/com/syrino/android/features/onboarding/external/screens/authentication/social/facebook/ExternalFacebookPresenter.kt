package com.syrino.android.features.onboarding.external.screens.authentication.social.facebook

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import io.reactivex.Single
import java.util.concurrent.CancellationException

/** Facebook sign-in through the Facebook SDK: the access token goes into the onboarding credentials. */
object ExternalFacebookPresenter {
    private val callbackManager = CallbackManager.Factory.create()

    @JvmStatic
    fun authenticate(): Single<LoginResult> = Single.create { emitter ->
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                ExternalOnboarding.userCredentials.facebookToken = result.accessToken.token
                emitter.onSuccess(result)
            }

            override fun onCancel() = emitter.onError(CancellationException("Facebook sign-in cancelled"))

            override fun onError(error: FacebookException) = emitter.onError(error)
        })
        LoginManager.getInstance().logIn(MBApplication.getMainActivity(), callbackManager, listOf("email"))
    }
}
