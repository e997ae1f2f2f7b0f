/*
 * Runs DeepLinkSpaceCallback with an empty member list while a MainActivity is running and checks
 * that the link's result is a failure. The context is built by a lambda, so each call gets a new
 * DeepLinkContext whose consumer records isSuccess.
 */
package deeplink

import android.net.Uri
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkSpaceCallbackTest {

    /** No referred members fails the link (the other links go through DeepLinkRouterTest; a space's posts/new link through SolmeBexFragmentTest). */
    @Test
    fun fetchedResultsOpenTheirScreensOrReportTheFailure() {
        // Starts the local servers and clears state left by earlier tests before the activity is
        // built.
        Servers.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val results = mutableListOf<Boolean>()
        val context = { DeepLinkContext(Uri.parse("https://x.test/spaces/1/spaces/1"), "spaces/{network_id}/spaces/{space_id}",
            MNConsumer<DeepLinkResult> { results += it.isSuccess }) }
        // No referred member yet: the link fails.
        DeepLinkSpaceCallback(context(), 0).accept(ListData<MemberData>())
        // Checked right after accept with no wait, so the result is delivered synchronously, and
        // only once.
        assertEquals(listOf(false), results)
        // Destroys the activity so that its lifecycle ends before the next test.
        controller.destroy()
    }
}
