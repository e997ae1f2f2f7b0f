/*
 * Robolectric tests that run ActionRouter codes, plus one dialog setup, inside a started
 * MainActivity backed by the Servers test server. Every test calls launch first; codes go through
 * route, which drains the main looper so navigation has settled before the asserts read the
 * navigators, the views or the server's event log.
 */
package app.actions

import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalFragment
import com.syrino.android.testing.Servers
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LiveActionRouterTest {
    /**
     * Flattens a view tree depth first, parent before children in child order, so button lists
     * come out in layout order.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Starts the server and sets the primary network before the activity is built, then clears the
     * external onboarding session and points the intermediate network at the primary one.
     */
    private fun launch() {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Explorers Club")))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ExternalOnboarding.getHandler().clearSession()
        AppSession.setIntermediateNetwork(AppConfig.primaryNetwork)
    }

    private fun route(code: Int) {
        ActionRouter(code).run()
        // Runs the main looper's queued work so fragments shown by the action are in place.
        ShadowLooper.idleMainLooper()
    }

    /** The denied-permissions dialog offers "No thanks" and "Go to settings"; the latter opens the app's settings. */
    @Test
    fun deniedPermissionsDialogOpensAppSettings() {
        launch()
        // LivePermissionsDeniedDialog is applied to the builder before show, and the looper is
        // idled so the dialog's view exists.
        val dialog = SmallDialogBuilder().also(LivePermissionsDeniedDialog).show()
        ShadowLooper.idleMainLooper()
        val buttons = views(dialog.requireView()).filterIsInstance<Button>()
        assertEquals(listOf("NO THANKS", "GO TO SETTINGS"), buttons.map { it.text.toString() })
        buttons[1].performClick()
        // Robolectric records intents started from the application; this takes the next one
        // recorded.
        val started = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
    }

    /** Paid sign-up switches bundles and opens at plan selection; the external gates ask the screening questions. */
    @Test
    fun externalOnboardingCodesStartTheirStrategies() {
        launch()
        route(6)
        assertTrue(AppSession.membershipStatus.isSwitchingBundles)
        assertTrue(FragmentNavigator.currentFragment is ExternalPlanSelectionFragment)
        // Code 8 runs in the same session, after code 6 has already opened plan selection.
        route(8)
        assertTrue(FragmentNavigator.currentFragment is ExternalScreeningQuestionsFragment)
    }

    /** Launch + gates waits for the host's approval; entering the network ends the run. */
    @Test
    fun internalOnboardingGatesThenCompletion() {
        launch()
        route(12)
        // Both the onboarding navigator's screen and the fragment actually shown must match.
        assertEquals(InternalOnboardingScreen.ALERT_PENDING_APPROVAL, InternalOnboarding.navigator.currentScreen)
        assertTrue(FragmentNavigator.currentFragment is InternalAlertPendingApprovalFragment)
        route(16)
        assertEquals(InternalOnboardingScreen.NONE, InternalOnboarding.navigator.currentScreen)
    }

    /** The pending-approval screen's "Cancel request" (OnboardingButtonHandler 1) aborts the run back to the main screen. */
    @Test
    fun pendingApprovalCancelAborts() {
        launch()
        route(12)
        // The button is searched by its text across the whole window, from the fragment's activity
        // decor view.
        val decor = (FragmentNavigator.currentFragment as InternalAlertPendingApprovalFragment).requireActivity().window.decorView
        views(decor).filterIsInstance<TextView>().first { it.text.toString() == "Cancel request" }.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(InternalOnboardingScreen.NONE, InternalOnboarding.navigator.currentScreen)
        assertTrue(FragmentNavigator.isMainFragmentShowing)
    }

    /** Action 20 logs the empty-space invite share aimed at the current network; action 17 closes the full-screen dialog. */
    @Test
    fun shareAndCloseCodes() {
        launch()
        // NetworkData's id 1 is what the event's target_id must equal below.
        AppSession.currentNetwork = AppConfig.primaryNetwork
        route(20)
        // Re-reads the server's event log on each call and keeps events with this name aimed at
        // network 1.
        fun shared() = Servers.get("event_logs").asJsonArray.map { it.asJsonObject }.filter {
            it["event"].asJsonObject.let { e -> e["name"].asString == "shared members explore empty space invite link" && e["target_id"].asString == "1" } }
        // The event may reach the server after route returns, so this waits for it.
        Servers.await { shared().isNotEmpty() }
        assertTrue(shared().isNotEmpty())
        // The stand-in's store outlives this test: drop the event, so tests logging the same one find theirs.
        shared().forEach { Servers.send("DELETE", "event_logs/${it["id"].asString}", "{}") }
        val dialog = FullScreenContainerDialog().also { FragmentNavigator.showDialog(it) }
        ShadowLooper.idleMainLooper()
        // Checks that the dialog just shown is the instance the app tracks before code 17 runs.
        assertTrue(FullScreenContainerDialog.getInstance() === dialog)
        route(17)
        // Not added means it was dismissed.
        assertFalse(dialog.isAdded)
    }
}
