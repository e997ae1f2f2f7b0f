/*
 * Exercises OnboardingConsumer and the notification header against a running MainActivity and the
 * test server. Tests that need a session first store a primary network and a token map keyed by
 * network id, then launch the activity and wait for AppSession.currentState to reach 100 before
 * acting. Every step that posts work is followed by draining the main looper or by Servers.await.
 * Fragments, dialogs and navigator state are therefore inspected only after the posted work has
 * run.
 */
package app.notifications.callbacks

import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.testing.Servers
import com.syrino.android.ui.dialogs.SmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OnboardingConsumerTest {

    /**
     * Clicks the first child of the header slot with the given id, then drains the main looper, so
     * anything the click posted has run by the time this returns.
     */
    private fun tapGutter(fragment: NotificationFragment, slot: Int) {
        (fragment.requireView().findViewById<ViewGroup>(slot)).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The notifications header's menu icon opens the drawer (kind 0), its settings icon the notification settings (kind 1). */
    @Test
    fun headerIconsOpenTheDrawerAndTheNotificationSettings() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = NotificationFragment.create()
        fragment.show()
        Servers.await { fragment.isViewAvailable() }
        // The drawer container holds no fragment before the tap, so the later check shows that the
        // tap put the navigation page there.
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.drawer_container))
        tapGutter(fragment, R.id.title_primary_left)
        // The drawer opens animated (its slide does not run here): its navigation page is put in place.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.drawer_container) is NavigationDrawerFragment)
        tapGutter(fragment, R.id.title_primary_right)
        Servers.await { FragmentNavigator.currentFragment is SettingsNotificationsFragment }
        assertTrue(FragmentNavigator.currentFragment is SettingsNotificationsFragment)
    }

    /** A paid network's host approval (kind 26) asks to continue; closing that dialog begins the paid tail. */
    @Test
    fun aPaidHostApprovalLeadsToThePaidTail() {
        Servers.start()
        // Primary network 1 together with a token stored under key 1 gives the launched activity a
        // saved session for that network to restore.
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Explorers Club")))
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to "tok-ada-restore")))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.await { AppSession.currentState == 100 }
        // The host approval strategy is begun directly on the internal onboarding navigator once
        // the session state has been reached.
        InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.HOST_APPROVAL)
        ShadowLooper.idleMainLooper()
        // The event below goes to the "user-1" channel, so the test waits for the app to subscribe
        // to it before sending.
        Servers.await { Servers.isSubscribed("user-1") }
        // The payload marks request 5 as approved with approval_type "paid"; the test expects this
        // to raise the continue dialog awaited next.
        Servers.trigger("user-1", "invite_request_update", """{"id":5,"status":"approved","approval_type":"paid"}""")
        Servers.await { activity.supportFragmentManager.fragments.any { it is SmallDialog } }
        (activity.supportFragmentManager.fragments.first { it is SmallDialog } as SmallDialog).dismiss()
        ShadowLooper.idleMainLooper()
        assertEquals(InternalOnboardingStrategy.PAID_TAIL, InternalOnboarding.navigator.currentStrategyType)
    }

    /** A picked network (kind 17): a saved one is switched to (its stored session activated); an unknown one shows the error (kind 19). */
    @Test
    fun aPickedNetworkIsSwitchedToOrRefused() {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Explorers Club")))
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to "tok-ada-restore")))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.await { AppSession.currentState == 100 }
        // The current network is set to 5 so that picking network 1 is a real switch, and the id
        // check below can pass only if the switch happened.
        AppSession.currentNetwork = Network.from(NetworkData(5, "Elsewhere"))
        // The current core fragment is kept so the await can require a different mainFragment
        // instance, which shows the core was shown anew rather than left in place.
        val core = FragmentNavigator.mainFragment
        OnboardingConsumer(17).accept(Network.from(NetworkData(1, "Explorers Club")))
        // The switch ends with the app core shown anew.
        Servers.await { AppSession.currentNetwork.id == 1L && AppSession.currentState == 100 && FragmentNavigator.mainFragment.let { it != null && it !== core } }
        assertEquals(1L, AppSession.currentNetwork.id)

        // Only network 1 has a stored token, so picking 99 must raise a dialog and leave the
        // current network at 1.
        OnboardingConsumer(17).accept(Network.from(NetworkData(99, "Nowhere")))
        Servers.await { activity.supportFragmentManager.fragments.any { it is SmallDialog } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is SmallDialog })
        assertEquals(1L, AppSession.currentNetwork.id)
    }
}
