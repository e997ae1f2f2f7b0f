/*
 * Checks Facebook sign-in from the sign-in step. After the usual setup of servers, primary
 * network, activity, empty member and intermediate network, it taps the Facebook button. It reads
 * the login request the Facebook SDK started for a result and answers it as a given email. It then
 * waits for the main container and checks the session state and the current user's email.
 */
package com.syrino.android.features.onboarding

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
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

    /**
     * The sign-in step's Facebook button starts Facebook login (`u0_2` 1); once Facebook signs Ada in
     * (FacebookAuthAction 2), the app signs in to the network with her Facebook token and, a member, enters it.
     */
    @Test
    fun facebookButtonLogsInThroughFacebookAndEntersTheNetwork() {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Explorers Club")))
        // get() keeps the activity itself, which is needed both to read its Robolectric shadow and
        // to deliver the Facebook answer.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppSession.currentUser = User.empty()
        AppSession.setIntermediateNetwork(AppConfig.primaryNetwork)
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.SIGN_IN)
        ShadowLooper.idleMainLooper()
        views(FragmentNavigator.currentFragment!!.requireView()).first { it is TextView && it.text.toString() == "Sign in with Facebook" }.performClick()
        // Takes the next activity the app started for a result, as recorded by the Robolectric
        // shadow; if the tap started none it is null and the test fails here.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        // The SDK packs its LoginClient.Request inside a bundle extra; either !! fails the test if
        // that layer is missing.
        val request = started.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
        // Only requires both permissions to be present; further permissions are allowed.
        assertTrue(request.permissions.containsAll(listOf("public_profile", "email")))
        // Replies to that same started intent, so the result reaches the login flow the tap began.
        Servers.answerFacebookLogin(activity, started, "ada@example.com")
        Servers.await { FragmentNavigator.currentFragment is MainContainerFragment }
        assertEquals(100, AppSession.currentState)
        assertEquals("ada@example.com", User.current().email)
    }
}
