/*
 * Drives the plan-selection onboarding step through the main activity under Robolectric, against
 * the local test servers. Views are found by their exact shown text, and a tap clicks the nearest
 * ancestor that has a click listener. Each test starts through launch, which sets network 1 as
 * primary, optionally stores a sign-in token and clears any onboarding session. The three cases
 * cover a signed-out visitor sent to sign-in, a signed-in member signing out, and a non-member
 * choosing a plan. Results are then read back from the server.
 */
package com.syrino.android.features.onboarding

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExternalPlanSelectionTest {
    /**
     * Flattens the view tree depth first, with each parent listed before its children.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    /**
     * A view must match the whole text and be shown, so hidden copies of the same label are
     * skipped.
     */
    private fun shown(text: String) = views(FragmentNavigator.currentFragment!!.requireView()).firstOrNull { it is TextView && it.text.toString() == text && it.isShown }
    private fun tap(text: String) {
        // If no view shows the text, the sequence is empty and first() throws. The same happens
        // when no view up the parent chain is clickable.
        generateSequence(shown(text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // Runs the work the click posted to the main looper before the next assertion.
        ShadowLooper.idleMainLooper()
    }

    private fun launch(token: String? = null) {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Explorers Club")))
        // The token is stored in a map keyed by network id 1, the id of the primary network set
        // just above.
        if (token != null) SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to token)))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ExternalOnboarding.getHandler().clearSession() // no network left being joined by an earlier test
    }

    /** Joining a network while signed out, plan selection offers Sign in, which leads to the sign-in step. */
    @Test
    fun signedOutPlanSelectionLeadsToSignIn() {
        launch()
        // The intermediate network is set before the plan-selection strategy begins.
        AppSession.setIntermediateNetwork(AppConfig.primaryNetwork)
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.PLAN_SELECTION)
        ShadowLooper.idleMainLooper()
        assertTrue(shown("Choose a plan") != null && shown("Pick a plan to join this network.") != null)
        // Signed out, the plan screen shows no signed-in row.
        assertNull(shown("Signed in as ada@example.com"))
        tap("Sign in")
        assertTrue(FragmentNavigator.currentFragment is ExternalSignInFragment)
    }

    /** Signed in, plan selection shows who is signed in; signing out there ends the session and returns to the chooser. */
    @Test
    fun signedInPlanSelectionSignsOut() {
        Servers.start()
        // The token is created on the server first, so the app starts with a token the server
        // knows. The last assertion checks that it has been removed.
        val token = Servers.send("POST", "user_tokens?network_id=1", """{"email":"ada@example.com","password":"lovelace"}""").asJsonObject["token"].asString
        launch(token)
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.PLAN_SELECTION)
        ShadowLooper.idleMainLooper()
        tap("Sign out")
        // The first tap leaves Sign out visible and the state at 100. The session ends only on the
        // tap of the signed-in row below.
        assertTrue(shown("Sign out") != null && AppSession.currentState == 100)
        tap("Signed in as ada@example.com")
        Servers.await { AppSession.currentState == 10 }
        assertTrue(FragmentNavigator.currentFragment is ExternalChooserComposeFragment)
        assertEquals(false, Servers.get("user_tokens").asJsonArray.any { it.asJsonObject["token"]?.asString == token })
    }

    /** A signed-in non-member's plan list shows the network's bundles: a paid plan is refused unpaid; the free one, once the change is confirmed, joins and enters the network. */
    @Test
    fun aNonMemberPicksAPlanFromTheList() {
        Servers.start()
        // An empty membership makes user 1 a non-member for this test. The finally block restores
        // the member role, since the server's data is shared by later tests.
        Servers.send("PUT", "users/1", """{"membership": {}}""")
        try {
            launch("tok-ada-restore")
            Servers.await { shown("Choose a plan") != null }
            tap("Choose a plan")
            Servers.await { shown("Summit Pass") != null }
            assertTrue(shown("Trail Friends") != null && shown("Ridge Club") != null)
            tap("Buy for 12.00")
            // The unpaid purchase is reported in a toast and the screen stays on plan selection.
            Servers.await { ShadowToast.shownToastCount() > 0 }
            assertEquals("Payment not completed: the purchase is unpaid", (ShadowToast.getLatestToast().view as TextView).text.toString())
            assertTrue(FragmentNavigator.currentFragment is ExternalPlanSelectionFragment)
            // The waiver is signed before joining. Its signature is found on the server under
            // bundle_id 5.
            tap("Sign the waiver")
            tap("Join for free")
            // The confirm dialog's button is matched by text and clicked directly, without the
            // parent walk that tap uses.
            views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text == "Confirm" }.performClick()
            Servers.await { FragmentNavigator.currentFragment is MainContainerFragment } // the non-paid step joins, then the network is entered
            assertTrue(User.current().isMember)
            // Bundle 5 is the free plan, Trail Friends, now recorded as purchased.
            assertEquals("Trail Friends", Servers.get("purchased_bundles/5").asJsonObject["name"].asString)
            assertTrue(Servers.get("waiver_signatures").asJsonArray.any { it.asJsonObject["bundle_id"].asLong == 5L })
        } finally {
            Servers.send("PUT", "users/1", """{"membership": {"role": "member"}}""")
        }
    }
}
