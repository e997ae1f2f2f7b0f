package app.onboarding.callbacks

import android.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.testing.Servers
import com.syrino.android.ui.overlays.ComponentOverlay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BundleActionRunnableTest {

    private fun texts(view: View): List<String> =
        ((view as? TextView)?.let { listOf(it.text.toString()) } ?: emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    /** #4 J20/J24: the follow-up runs (0); an ambassador's referrals open (1); the search is scoped (2); a tooltip overlay shows (3). */
    @Test
    fun shortcutsOpenListsScopeSearchAndShowOverlays() {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Net")))
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to "tok-ada-restore")))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        var followedUp = false
        BundleActionRunnable(4L, MNAction { followedUp = true }, 0).run()
        assertTrue(followedUp)

        val profile = ProfileFragment.createForUser(7)
        FragmentNavigator.showFragment(profile)
        Servers.await { profile.isViewAvailable() }
        BundleActionRunnable(profile, 7L, 1).run()
        Servers.await { (FragmentNavigator.currentFragment as? GeneralMembersListFragment)?.view?.let { "Edsger Dijkstra" in texts(it) } == true }
        assertEquals(listOf("Referrals", "Edsger Dijkstra"), texts(FragmentNavigator.currentFragment!!.requireView()))

        val search = SearchFragmentModel()
        BundleActionRunnable(12L, search, 2).run()
        assertEquals(12L, search.spaceId)

        val tooltip = FrameLayout(activity).apply { addView(TextView(activity).apply { text = "Tap to cheer" }) }
        BundleActionRunnable(5L, ComponentOverlay(tooltip, Gravity.BOTTOM), 3).run()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(Gravity.BOTTOM, dialog.window!!.attributes.gravity)
        assertTrue(tooltip.parent != null && !tooltip.clipChildren)
    }
}
