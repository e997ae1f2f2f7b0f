/*
 * Drives ActionRouter kinds 20, 16, 12, 17 and 19 inside a started MainActivity, then checks which
 * fragment FragmentNavigator shows and which preferences are set. The steps depend on their order:
 * kind 20 must open search before the checklist is shown, and kind 12 runs only once search is
 * current again.
 */
package app.dispatch3

import android.os.Looper
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActionRouterTest {

    @Test
    fun searchOpensOnceTheChecklistClosesOnlyWhenShownAndTabPulsesAreRemembered() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Network id 4 is the value the search screen later carries as its space_id argument.
        AppSession.currentNetwork = Network.from(NetworkData(4, "Net"))
        ActionRouter(20).run()
        Servers.await { FragmentNavigator.currentFragment is SearchFragment }
        // Running 20 again and then 16 while search is open and no checklist is showing must still
        // leave search current with space_id 4 once the main looper drains.
        ActionRouter(20).run()
        ActionRouter(16).run()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4L, FragmentNavigator.currentFragment!!.requireArguments().getLong("space_id"))

        // With the checklist now shown, kind 16 must close it and bring search back.
        WelcomeChecklistFragment.create().show()
        Servers.await { FragmentNavigator.currentFragment is WelcomeChecklistFragment }
        ActionRouter(16).run()
        Servers.await { FragmentNavigator.currentFragment is SearchFragment }
        ActionRouter(12).run()
        Servers.await { FragmentNavigator.currentFragment !is SearchFragment }

        // Taken together, 17 and 19 must leave both bottom-bar tab pulse flags true.
        ActionRouter(17).run()
        ActionRouter(19).run()
        assertTrue(SharedPrefUtil.getBoolean("pref_bottom_bar_post_tab_pulse") && SharedPrefUtil.getBoolean("pref_bottom_bar_profile_tab_pulse"))
    }
}
