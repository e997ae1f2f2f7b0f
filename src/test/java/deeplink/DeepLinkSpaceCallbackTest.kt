package deeplink

import android.net.Uri
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkSpaceCallbackTest {

    /** J7, J8: no referred members fails the link; a tip-able space opens a new post (J4/J5 go through DeepLinkRouterTest). */
    @Test
    fun fetchedResultsOpenTheirScreensOrReportTheFailure() {
        Servers.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val results = mutableListOf<Boolean>()
        val context = { DeepLinkContext(Uri.parse("https://x.test/spaces/1/spaces/1"), "spaces/{network_id}/spaces/{space_id}",
            MNConsumer<DeepLinkResult> { results += it.isSuccess }) }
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
        assertEquals(listOf(false, true), results)
        controller.destroy()
    }
}
