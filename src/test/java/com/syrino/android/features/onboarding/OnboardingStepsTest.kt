/*
 * Drives three onboarding paths through real screens: a password reset from the sign-in step, the
 * sign-back-in screen for a saved session whose user was deleted, and the wallet steps of a
 * token-gated plan's paid tail. Helpers find views by walking the current fragment's tree or a
 * dialog's decor view. They wait for a shown label before tapping its clickable ancestor, and type
 * into text fields by their order in the tree. Server state is prepared and read back through
 * Servers requests, such as creating and deleting a user or listing password_resets.
 */
package com.syrino.android.features.onboarding

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.ALERT_PASSWORD_SENT
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSignBackInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus.PLAN_PURCHASED
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy.PAID_TAIL
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Onboarding steps opened from where the app opens them, driven by taps and typing. */
@RunWith(RobolectricTestRunner::class)
class OnboardingStepsTest {

    /**
     * Accepts null, so a fragment without a view or a dialog without a window gives an empty list
     * instead of throwing.
     */
    private fun views(v: View?): List<View> = if (v == null) emptyList() else
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Empty when there is no current fragment or its view is not created yet, which lets callers
     * wait on screen().isNotEmpty().
     */
    private fun screen() = views(FragmentNavigator.currentFragment?.view)

    /**
     * Waits until the label is shown under root, then climbs to the first ancestor with a click
     * listener; if none has one it stops at the topmost View, whose parent is not a View, and
     * clicks that. root defaults to the current screen; dialogs pass their decor view.
     */
    private fun tap(text: String, root: () -> List<View> = ::screen) {
        Servers.await { root().any { it is TextView && it.isShown && it.text.toString() == text } }
        var view = root().first { it is TextView && it.isShown && it.text.toString() == text }
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
    }

    /**
     * index counts EditTexts in tree order, so on the sign-in step 0 is the email field and 1 the
     * password field; an index past the last throws.
     */
    private fun type(text: String, index: Int = 0) = screen().filterIsInstance<EditText>()[index].setText(text)

    /**
     * The sign-in step's "Forgot password?" sends the reset email for the typed address (the sending step): an unknown
     * address is refused and, dismissed, back to sign-in (OnboardingCallback 14, FragmentCallback 1); a member's goes on
     * to the "email sent" alert, whose Sign in moves the flow on: signing in lands in the network.
     */
    @Test
    fun forgotPasswordSendsTheResetEmail() {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Explorers Club")))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        AppSession.setIntermediateNetwork(AppConfig.primaryNetwork)
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.SIGN_IN)
        // Waits for the view as well as the fragment, since typing into an empty screen would
        // throw.
        Servers.await { FragmentNavigator.currentFragment is ExternalSignInFragment && screen().isNotEmpty() }
        type("nobody@example.com")
        tap("Forgot password?")
        // The unknown address is answered with a dialog, whose Okay is then searched in the
        // dialog's own window, not the fragment.
        Servers.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        tap("Okay") { views(ShadowDialog.getLatestDialog().window?.decorView) }
        Servers.await { FragmentNavigator.currentFragment is ExternalSignInFragment }
        type("ada@example.com")
        tap("Forgot password?")
        Servers.await { ExternalOnboarding.navigator.currentStrategy.currentScreen == ALERT_PASSWORD_SENT }
        // Exactly one reset is recorded, for the member's address; the refused unknown address
        // left none.
        assertEquals(listOf("ada@example.com"), Servers.get("password_resets").asJsonArray.map { it.asJsonObject["email"].asString })
        // The alert's Sign in returns to the sign-in step, where only the password is typed, into
        // the second field, before signing in.
        tap("Sign in")
        Servers.await { FragmentNavigator.currentFragment is ExternalSignInFragment && screen().isNotEmpty() }
        type("lovelace", 1)
        tap("Sign in")
        Servers.awaitLanding()
    }

    /** A saved session whose member is gone opens "sign back in", whose button relaunches onboarding (OnboardingCallback 6). */
    @Test
    fun anEndedSessionOffersToSignBackIn() {
        Servers.start()
        // Creates a user in network 1; the answer carries its user_id and token.
        val token = Servers.send("POST", "users?network_id=1", """{"email": "left@example.com", "password": "x"}""").asJsonObject
        // Deleting that user leaves the token pointing at a member who is gone.
        Servers.send("DELETE", "users/${token["user_id"].asLong}", "{}")
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Explorers Club")))
        // Stored under network id 1 so the launch restores this token.
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to token["token"].asString)))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.await { FragmentNavigator.currentFragment is ExternalSignBackInFragment }
        tap("Sign back in")
        Servers.await { FragmentNavigator.currentFragment is ExternalChooserComposeFragment }
    }

    /**
     * A token-gated plan's tail opens the wallet choice: the typed wallet is connected (SwitchActionConsumer 18) and
     * enables Next, the confirmation checks its token and the tail ends purchased.
     */
    @Test
    fun aTokenGatedPlanAsksForTheWallet() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        InternalOnboarding.launchOnboarding(activity, activity.lifecycleScope,
            Gson().fromJson("""{"id":8}""", BundleData::class.java), Gson().fromJson("""{"id":81,"is_token_gated":true}""", PlanData::class.java)) {}
        InternalOnboarding.navigator.beginStrategy(PAID_TAIL)
        // The wallet choice is recognised by its text field appearing.
        Servers.await { screen().any { it is EditText } }
        // Next is captured before typing, and the same view is later waited on until it becomes
        // enabled.
        val next = screen().first { it is TextView && it.text.toString() == "Next" }
        assertFalse(next.isEnabled)
        type("0xa11ce")
        tap("Connect wallet")
        Servers.await { next.isEnabled }
        next.performClick()
        Servers.await { FragmentNavigator.currentFragment is ExternalWalletConfirmationFragment && screen().isNotEmpty() }
        tap("Confirm")
        Servers.await { InternalOnboarding.resultStatus == PLAN_PURCHASED }
        // The navigator's strategy is cleared once the tail has ended.
        assertTrue(InternalOnboarding.navigator.currentStrategy == null)
    }
}
