package com.syrino.android.features.onboarding

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.AccessToken
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FacebookSignInTest {
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** #17 J22: the sign-in step's Facebook button starts Facebook login (`u0_2` 1); the granted token reaches the credentials. */
    @Test
    fun facebookButtonLogsInThroughFacebook() {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Explorers Club")))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppSession.setIntermediateNetwork(AppConfig.primaryNetwork)
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.SIGN_IN)
        ShadowLooper.idleMainLooper()
        views(FragmentNavigator.currentFragment!!.requireView()).first { it is TextView && it.text.toString() == "Sign in with Facebook" }.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        val request = started.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
        assertTrue(request.permissions.containsAll(listOf("public_profile", "email")))
        val token = AccessToken("fb-token", "0", "42", listOf("email"), null, null, null, null, null, null)
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)))
        ShadowLooper.idleMainLooper()
        assertEquals("fb-token", ExternalOnboarding.userCredentials.facebookToken)
        assertEquals(ExternalOnboardingStrategy.COMPLETION, ExternalOnboarding.navigator.currentStrategy.type)
    }
}
