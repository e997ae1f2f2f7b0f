/*
 * Tests three EventConsumer kinds against a running MainActivity and the fake server, all using
 * the current network set at the start. Kind 27 is expected to open InviteFragment for that
 * network's id. Kind 8 adds a LiveSpace to the network's online list only once. Kind 23 shows a
 * dialog for a CommandError.
 */
package app.consumers

import androidx.databinding.ObservableList
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class EventConsumerTest {

    @Test
    fun inviteGutterOpensTheInviteScreenLiveSpaceIsAddedOnceAndErrorsShowADialog() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Network id 4 is the value the invite screen's space_id argument is then checked against.
        AppSession.currentNetwork = Network.from(NetworkData(4, "Net"))
        EventConsumer(27).accept(null)
        Servers.await { FragmentNavigator.currentFragment is InviteFragment }
        assertEquals(4L, FragmentNavigator.currentFragment!!.requireArguments().getLong("space_id"))

        var changes = 0
        // The callback counts insert events only, so changes equal to 1 shows that the second
        // accept of the same LiveSpace raised no insert, not merely that the list ends up looking
        // the same.
        Network.current().onlineLiveSpaces.addOnListChangedCallback(object :
            ObservableList.OnListChangedCallback<ObservableList<LiveSpace>>() {
            override fun onChanged(sender: ObservableList<LiveSpace>) {}
            override fun onItemRangeChanged(sender: ObservableList<LiveSpace>, start: Int, count: Int) {}
            override fun onItemRangeInserted(sender: ObservableList<LiveSpace>, start: Int, count: Int) { changes++ }
            override fun onItemRangeMoved(sender: ObservableList<LiveSpace>, from: Int, to: Int, count: Int) {}
            override fun onItemRangeRemoved(sender: ObservableList<LiveSpace>, start: Int, count: Int) {}
        })
        val live = LiveSpace(9)
        EventConsumer(8).accept(live)
        EventConsumer(8).accept(live)
        assertEquals(listOf(live), Network.current().onlineLiveSpaces.toList())
        assertEquals(1, changes)

        // The dialog check polls until it is showing, because the check does not assume the dialog
        // appears within the accept call.
        EventConsumer(23).accept(CommandError(null))
        Servers.await { ShadowDialog.getLatestDialog()?.isShowing == true }
    }
}
