package deeplink

import android.net.Uri
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.testing.Servers
import com.syrino.android.ui.screens.AnnouncementFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkSpaceCallbackTest {

    /** J4, J5, J7, J8: fetched announcement, live space, referred members and a tip-able space each open their screen or report. */
    @Test
    fun fetchedResultsOpenTheirScreensOrReportTheFailure() {
        Servers.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val results = mutableListOf<Boolean>()
        val context = { DeepLinkContext(Uri.parse("https://x.test/spaces/1/spaces/1"), "spaces/{network_id}/spaces/{space_id}",
            MNConsumer<DeepLinkResult> { results += it.isSuccess }) }
        DeepLinkSpaceCallback(context(), 17).accept(AnnouncementData(1, "Trail closed", "Until Monday"))
        Servers.await { FragmentNavigator.currentFragment is AnnouncementFragment }
        DeepLinkSpaceCallback(context(), 22).accept(LiveSpace(4, isTransmitting = true))
        assertEquals(4L, (shadowOf(controller.get()).nextStartedActivity.getSerializableExtra(LiveBroadcastActivity.EXTRA_SPACE) as LiveSpace).id)
        // No referred member yet: the link fails.
        DeepLinkSpaceCallback(context(), 0).accept(ListData<MemberData>())
        // A space where tips may be written opens a new post there; saving creates it on the server.
        DeepLinkSpaceCallback(context(), 6).accept(Network.from(NetworkData(1, "Net", creatableTypes = listOf("tip"))))
        Servers.await { FragmentNavigator.currentFragment is PostFragment }
        val root = FragmentNavigator.currentFragment!!.requireView() as ViewGroup
        val views = (0 until root.childCount).map(root::getChildAt)
        views.filterIsInstance<EditText>().single().setText("Ridge walk tips")
        val save = views.filterIsInstance<Button>().single()
        Servers.await { save.isEnabled }
        save.performClick()
        Servers.await { FragmentNavigator.currentFragment !is PostFragment }
        assertTrue(Servers.get("posts").asJsonArray.any { it.asJsonObject["body"]?.asString == "Ridge walk tips" })
        assertEquals(listOf(true, true, false, true), results)
        controller.destroy()
    }
}
