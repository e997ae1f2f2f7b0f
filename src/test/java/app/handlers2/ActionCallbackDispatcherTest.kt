/*
 * Drives ActionCallbackDispatcher through real components against the test server. The first test
 * types into a link editor's field and dispatches tag 23, then watches the model go busy and end
 * either resolved or in error. The second test opens a member's profile, changes the member's flag
 * on the server and clicks the badge under two network settings to see when the invite screen
 * opens. Servers supplies both the backend and the waits that let asynchronous work finish before
 * the assertions run.
 */
package app.handlers2

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.views.BadgeView
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActionCallbackDispatcherTest {

    /** A typed web URL is resolved by the server into the editor's link; other text marks an error (23). */
    @Test
    fun personalLinkIsResolvedOrMarkedWrong() {
        Servers.start()
        val component = LinkEditComponent(LinkEditModel())
        // The dispatcher is expected to read the text from the EditText returned by createView, so
        // the text is set on that view rather than on the model.
        val field = component.createView(FrameLayout(RuntimeEnvironment.getApplication())) as EditText
        field.setText("https://explorers.example.com/trips")
        ActionCallbackDispatcher(23).accept(component)
        // The model must be busy as soon as accept returns, before the server answers. After the
        // resolved link arrives, busy must be cleared again.
        assertTrue(component.model.isBusy)
        Servers.await { component.model.hasResolvedLink }
        assertFalse(component.model.isBusy)
        val id = component.model.resolvedLink!!.id
        // The resolved link's id is looked up on the server to confirm the link was stored there
        // with link_type "personal_link".
        assertEquals("personal_link", Servers.get("embedded_links/$id").asJsonObject["link_type"].asString)

        val other = LinkEditComponent(LinkEditModel())
        (other.createView(FrameLayout(RuntimeEnvironment.getApplication())) as EditText).setText("not a link")
        ActionCallbackDispatcher(23).accept(other)
        // There is no await here, so the error is expected as soon as accept returns, and no
        // resolved link may be produced.
        assertTrue(other.model.hasError && !other.model.hasResolvedLink)
    }

    /** An ambassador's profile badge (MultiCaseAction 8) opens the invite screen only in a network the member may invite to (27). */
    @Test
    fun inviteScreenOpensOnlyWhenTheMemberMayInvite() {
        Servers.saveSession()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        Servers.send("PUT", "members/7", """{"is_ambassador": true}""")
        FragmentNavigator.showFragment(ProfileFragment.createForUser(7))
        // Recursive walk of the view tree that lists each view before all views beneath it, depth
        // first, so a badge anywhere in the profile layout can be found.
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        val badge = { views(FragmentNavigator.currentFragment!!.requireView()).firstOrNull { it is BadgeView && it.title == "Ambassador" } }
        // The badge appears only after the profile loads while the member is an ambassador, so the
        // test waits for it before changing anything.
        Servers.await { badge() != null }
        // The badge found earlier is still clicked after the server flag is cleared. The two
        // clicks below then differ only in the current network's canInvite value.
        Servers.send("PUT", "members/7", """{"is_ambassador": false}""")
        AppSession.currentNetwork = Network.from(NetworkData(4, "Net", canInvite = false))
        badge()!!.performClick()
        // Draining the main looper runs whatever the click posted, so the negative check sees the
        // settled screen.
        ShadowLooper.idleMainLooper()
        assertFalse(FragmentNavigator.currentFragment is InviteFragment)
        AppSession.currentNetwork = Network.from(NetworkData(4, "Net", canInvite = true))
        badge()!!.performClick()
        // With canInvite true, the same click must reach the invite screen; this is awaited rather
        // than checked at once.
        Servers.await { FragmentNavigator.currentFragment is InviteFragment }
    }
}
