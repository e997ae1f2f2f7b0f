/*
 * Tests that a join request waits on the host. It restores a saved session for network 1, waits
 * for launch to finish, starts the host-approval strategy and pushes invite_request_update events
 * on the user-1 realtime channel. The screen is read through a depth-first view walk: shown finds
 * a visible TextView by exact text, and tap clicks its nearest clickable ancestor. One navigator
 * is reused for two rounds. Approval leads to the paid tail, and rejection leads back to the main
 * container.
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
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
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
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class InternalPendingApprovalTest {
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    /**
     * Returns null rather than throwing when no visible TextView has exactly this text, so it also
     * serves as an absence check.
     */
    private fun shown(text: String) = views(FragmentNavigator.currentFragment!!.requireView()).firstOrNull { it is TextView && it.text.toString() == text && it.isShown }
    private fun tap(text: String) {
        // Climbs from the label, itself included, to the first view with a click listener, since a
        // label may sit inside a clickable row; if the text is not shown the sequence is empty and
        // first throws.
        generateSequence(shown(text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The host's answer comes by realtime; only once approved does Continue lead on (to the paid tail); Cancel leaves onboarding. */
    @Test
    fun hostApprovalGatesTheJoinRequest() {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Explorers Club")))
        // Saves a token map keyed by network id 1, so the launch restores a signed-in session for
        // that network.
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to "tok-ada-restore")))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        val navigator = InternalOnboarding.navigator
        navigator.beginStrategy(InternalOnboardingStrategy.HOST_APPROVAL)
        ShadowLooper.idleMainLooper()
        // Events are pushed only once the user-1 subscription exists, so none is sent before the
        // app listens.
        Servers.await { Servers.isSubscribed("user-1") }
        // A pending status shows the waiting message but no Continue.
        Servers.trigger("user-1", "invite_request_update", """{"id":5,"status":"pending"}""")
        Servers.await { shown("Your request to join is waiting for the host's approval.") != null }
        assertNull(shown("Continue"))
        Servers.trigger("user-1", "invite_request_update", """{"id":5,"status":"approved"}""")
        Servers.await { shown("Continue") != null }
        tap("Continue")
        assertEquals(InternalOnboardingStrategy.PAID_TAIL, navigator.currentStrategyType)

        // The same navigator is started again; a request with another id and status rejected shows
        // the decline message, and Close returns to the main container.
        navigator.beginStrategy(InternalOnboardingStrategy.HOST_APPROVAL)
        ShadowLooper.idleMainLooper()
        Servers.trigger("user-1", "invite_request_update", """{"id":6,"status":"rejected"}""")
        Servers.await { shown("The host declined your request.") != null }
        assertNull(shown("Continue"))
        tap("Close")
        assertTrue(FragmentNavigator.currentFragment is MainContainerFragment)
    }
}
