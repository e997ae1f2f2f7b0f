/*
 * Tests OnboardingCallback on external onboarding screen models. Both tests start from the same
 * point: the activity is launched, the chooser is begun, and then the REQUEST_NETWORKS strategy is
 * begun at its network-list alert screen. Each callback is built from a screen model and a kind
 * number and invoked with accept. After each call the main looper is drained, and the navigator's
 * current fragment or strategy is checked.
 */
package app.onboarding.callbacks2

import app.auth.FacebookAuthAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalAlertNetworkListSentFragment
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalNetworkSearchFragmentModel
import com.syrino.android.testing.Servers
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.MBFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OnboardingCallbackTest {
    /**
     * These are getters, not stored values, so each read sees the navigator and the fragment that
     * are current at that moment.
     */
    private val navigator get() = ExternalOnboarding.navigator
    /**
     * Throws when no fragment is current; each test reads it only after the launch helper has
     * shown a screen.
     */
    private val screen get() = FragmentNavigator.currentFragment!!

    private fun launchAtNetworkListAlert(): MainActivity {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The chooser is begun first. Both tests later expect to land on the chooser screen, once
        // after Next and once after a failed sign-in.
        navigator.beginChooser()
        navigator.beginStrategy(ExternalOnboardingStrategy.REQUEST_NETWORKS, ExternalOnboardingScreen.ALERT_NETWORK_LIST)
        ShadowLooper.idleMainLooper()
        // Confirms the starting screen, so the later screen checks compare against a known point.
        assertTrue(screen is ExternalAlertNetworkListSentFragment)
        return activity
    }

    /** Next moves the running flow on (alert → chooser); a non-paid "buy" begins the membership-status flow. */
    @Test
    fun nextMovesTheFlowOnAndNonpaidBuyBeginsMembershipStatus() {
        launchAtNetworkListAlert()
        // Kind 1 is invoked with a null value on a model built over the alert screen; the flow is
        // expected to move on to the chooser compose screen.
        OnboardingCallback(ExternalNetworkSearchFragmentModel(screen as MBFragment), 1).accept(null)
        ShadowLooper.idleMainLooper()
        assertTrue(screen is ExternalChooserComposeFragment)
        // Kind 3 is checked without draining the looper, so the switch to the membership-status
        // strategy is expected as soon as accept returns.
        OnboardingCallback(ExternalNonpaidPlanBuyFragmentModel(screen as MBFragment), 3).accept(null)
        assertEquals(ExternalOnboardingStrategy.MEMBERSHIP_STATUS, navigator.currentStrategy.type)
    }

    /** A failed Facebook sign-in clears the pending flag and goes back; only a non-cancel error shows a dialog. */
    @Test
    fun failedFacebookSignInGoesBackAndShowsOnlyRealErrors() {
        val activity = launchAtNetworkListAlert()
        val model = ExternalFacebookAuthFragmentModel(screen as MBFragment).apply { authorizationPending = true }
        // A cancelled-operation error must clear authorizationPending and go back to the chooser
        // without any dialog.
        OnboardingCallback(model, 10).accept(CommandError.genericError(ErrorCode.CANCELED_OPERATION))
        ShadowLooper.idleMainLooper()
        assertFalse(model.authorizationPending)
        assertTrue(screen is ExternalChooserComposeFragment)
        assertTrue(activity.supportFragmentManager.fragments.none { it is SmallDialog })
        // Same kind and model as above; only the error code differs, and this time a dialog must
        // be shown.
        OnboardingCallback(model, 10).accept(CommandError.genericError(ErrorCode.GENERIC_CLIENT_ERROR))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.fragments.any { it is SmallDialog })
        // A fresh strategy and a pending flag that is set again prepare a separate check:
        // FacebookAuthAction with kind 1 must also clear the flag.
        navigator.beginStrategy(ExternalOnboardingStrategy.REQUEST_NETWORKS)
        ShadowLooper.idleMainLooper()
        FacebookAuthAction(model.apply { authorizationPending = true }, 1).run()
        ShadowLooper.idleMainLooper()
        assertFalse(model.authorizationPending)
    }
}
