package com.syrino.android.features.onboarding

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.auth.FacebookAuthAction
import app.onboarding.callbacks2.OnboardingCallback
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
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragmentModel
import com.syrino.android.testing.Servers
import com.syrino.android.ui.dialogs.SmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** #4 jobs whose joining had no test: membership at launch, provider sign-in, sign-up. */
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {
    private val strategy get() = ExternalOnboarding.navigator.currentStrategy.type

    private fun launch(): MainActivity {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Explorers Club")))
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** J3: a restored session whose user is no member is sent to the membership-status flow at launch. */
    @Test
    fun aNonMemberIsRoutedToMembershipStatusAtLaunch() {
        Servers.saveSession()
        Servers.send("PUT", "users/1", """{"membership": {}}""")
        try {
            val before = ExternalOnboarding.navigator.currentStrategy
            Robolectric.buildActivity(MainActivity::class.java).setup()
            Servers.await { ExternalOnboarding.navigator.currentStrategy !== before }
            assertEquals(ExternalOnboardingStrategy.MEMBERSHIP_STATUS, strategy)
        } finally {
            Servers.send("PUT", "users/1", """{"membership": {"role": "member"}}""")
        }
    }

    /** J5: Google sign-in from the sign-in step is refused by the stand-in: its error shows and no session starts. */
    @Test
    fun aRefusedProviderSignInShowsItsErrorAndStaysOnSignIn() {
        val activity = launch()
        AppSession.setIntermediateNetwork(AppConfig.primaryNetwork)
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.SIGN_IN)
        ShadowLooper.idleMainLooper()
        views(FragmentNavigator.currentFragment!!.requireView()).first { it is TextView && it.text.toString() == "Sign in with Google" }.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.fragments.any { it is SmallDialog })
        assertTrue(FragmentNavigator.currentFragment is ExternalSignInFragment)
        assertEquals(ExternalOnboardingStrategy.SIGN_IN, strategy)
        assertNotEquals(100, AppSession.currentState)
    }

    /** J5, J6: once Facebook signed the person in, the network sign-in follows; a member is validated, completes and enters the network. */
    @Test
    fun aFacebookSignInSignsInAndValidatesTheMember() {
        val activity = launch()
        AppSession.setIntermediateNetwork(AppConfig.primaryNetwork)
        ExternalOnboarding.userCredentials.apply { email = "ada@example.com"; password = "lovelace" }
        FacebookAuthAction(ExternalFacebookAuthFragmentModel(activity), 2).run()
        assertTrue(FragmentNavigator.currentFragment is ExternalChooserComposeFragment)
        Servers.await { FragmentNavigator.currentFragment is MainContainerFragment }
        assertEquals(100, AppSession.currentState)
        assertEquals(1L, User.current().id)
    }

    /** J7: submitting the sign-up form (OnboardingCallback 9) registers the new account and signs it in. */
    @Test
    fun signUpRegistersAndSignsInTheNewAccount() {
        val activity = launch()
        AppSession.setIntermediateNetwork(AppConfig.primaryNetwork)
        val email = "grace${System.nanoTime()}@example.com"
        ExternalOnboarding.userCredentials.apply { this.email = email; password = "cobol" }
        OnboardingCallback(ExternalSignUpFragmentModel(activity), 9).accept(null)
        Servers.await { AppSession.currentState == 100 }
        assertEquals(email, User.current().email)
        assertTrue(Servers.get("users").asJsonArray.any { it.asJsonObject["email"].asString == email })
    }
}
