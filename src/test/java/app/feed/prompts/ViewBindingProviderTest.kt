/*
 * Feeds DeepLinkSpaceCallback a one-member list for a space deep link, then checks that the
 * referred-member screen opens and names that member. The activity is set up before accept,
 * FragmentNavigator is polled until that fragment is current, and the activity is destroyed at the
 * end of the test.
 */
package app.feed.prompts

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment
import com.syrino.android.testing.Servers
import deeplink.DeepLinkSpaceCallback
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewBindingProviderTest {

    /** Kind 13: the "invite accepted" link opens ReferredUserJoinedFragment, which reads its member through the provider. */
    @Test
    fun referredMemberLinkShowsTheMemberWhoJoined() {
        Servers.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The pattern's network_id and space_id both match 1 in this uri, and the consumer ignores
        // whatever it receives.
        val context = DeepLinkContext(Uri.parse("https://x.test/spaces/1/spaces/1"), "spaces/{network_id}/spaces/{space_id}", MNConsumer { })
        val member = MemberData().apply { firstName = "Ada" }
        // Variant 0 gets a single member whose first name must appear in the screen text.
        DeepLinkSpaceCallback(context, 0).accept(ListData(listOf(member)))
        Servers.await { FragmentNavigator.currentFragment is ReferredUserJoinedFragment }
        assertTrue(texts(FragmentNavigator.currentFragment!!.requireView()).any { it.contains("Ada joined through your invite") })
        controller.destroy()
    }

    /**
     * Collects the text of every TextView below view, depth first; the assertion needs only one of
     * them to contain the joined message.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
