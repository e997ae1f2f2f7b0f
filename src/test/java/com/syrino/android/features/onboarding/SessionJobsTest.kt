package com.syrino.android.features.onboarding

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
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
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.testing.Servers
import com.syrino.android.ui.dialogs.SmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Session flows tested end to end: membership at launch, provider sign-in, sign-up. */
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {
    private val strategy get() = ExternalOnboarding.navigator.currentStrategy.type

    private fun launch(): MainActivity {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Explorers Club")))
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** A restored session whose user is no member is sent to the membership-status flow at launch. */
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

    private fun signInStep() {
        AppSession.currentUser = User.empty()
        AppSession.setIntermediateNetwork(AppConfig.primaryNetwork)
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.SIGN_IN)
        ShadowLooper.idleMainLooper()
    }

    private fun tap(root: View, text: String) {
        views(root).first { it is TextView && it.text.toString() == text }.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Types [account] into the provider's sign-in (a dialog) and taps [button]. */
    private fun giveAccount(account: String, button: String) {
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        views(dialog).filterIsInstance<EditText>().single().setText(account)
        tap(dialog, button)
    }

    /**
     * Google sign-in (its stand-in asks for the account): a cancel stays on the sign-in step with no message;
     * Charles, not yet a member, is signed in with his Google credential and goes on as after an email sign-in.
     */
    @Test
    fun googleSignInSignsInTheAccountGiven() {
        val activity = launch()
        signInStep()
        tap(FragmentNavigator.currentFragment!!.requireView(), "Sign in with Google")
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "Cancel")
        assertTrue(FragmentNavigator.currentFragment is ExternalSignInFragment)
        assertEquals(ExternalOnboardingStrategy.SIGN_IN, strategy)
        assertTrue(activity.supportFragmentManager.fragments.none { it is SmallDialog })
        tap(FragmentNavigator.currentFragment!!.requireView(), "Sign in with Google")
        giveAccount("charles@example.com", "Continue")
        Servers.await { FragmentNavigator.currentFragment is MainContainerFragment }
        assertEquals("charles@example.com", User.current().email)
    }

    /**
     * LinkedIn sign-in (its stand-in page takes the account, whose code becomes LinkedIn's token, DualArgConsumer 2):
     * an account the network does not know is refused with the server's message on the sign-in step; Ada, a member, enters.
     */
    @Test
    fun linkedInSignInRefusesAnUnknownAccountAndSignsInAMember() {
        val activity = launch()
        signInStep()
        tap(FragmentNavigator.currentFragment!!.requireView(), "Sign in with LinkedIn")
        giveAccount("nobody@example.com", "Sign in")
        Servers.await { activity.supportFragmentManager.fragments.any { it is SmallDialog } }
        assertTrue(FragmentNavigator.currentFragment is ExternalSignInFragment)
        assertEquals(ExternalOnboardingStrategy.SIGN_IN, strategy)
        assertTrue(views(ShadowDialog.getLatestDialog().window!!.decorView).any { it is TextView && it.text.toString() == "Credentials refused" })
        tap(FragmentNavigator.currentFragment!!.requireView(), "Sign in with LinkedIn")
        giveAccount("ada@example.com", "Sign in")
        Servers.await { FragmentNavigator.currentFragment is MainContainerFragment }
        assertEquals(100, AppSession.currentState)
        assertEquals(1L, User.current().id)
    }

    /** Submitting the sign-up form (OnboardingCallback 9) registers the new account and signs it in. */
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
