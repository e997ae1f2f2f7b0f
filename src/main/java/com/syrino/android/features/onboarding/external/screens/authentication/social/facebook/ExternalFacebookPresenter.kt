package com.syrino.android.features.onboarding.external.screens.authentication.social.facebook

import com.facebook.login.LoginResult
import com.google.android.exoplayer2.source.u0_2
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import io.reactivex.Observable

/** Facebook sign-in through the Facebook SDK (`u0_2` 1): the access token goes into the onboarding credentials. */
object ExternalFacebookPresenter {
    @JvmStatic
    fun authenticate(): Observable<Any> = Observable.create(u0_2(1))
        .doOnNext { ExternalOnboarding.userCredentials.facebookToken = (it as LoginResult).accessToken.token }
}
