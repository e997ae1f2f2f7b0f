/*
 * Checks that ActionConsumer, built from a numeric kind and an action, runs its action once for
 * each accepted value, whether that value is data, null or a CommandError. The shared list seen
 * records every run in order, so the final assertion also fixes the order of the three calls.
 */
package app.async

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.SavedPostsData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActionConsumerTest {

    @Test
    fun savedPostsAreStoredBeforeTheActionRunsAndAnArchiveFailureStillRunsIt() {
        AppSession.currentUser = User.from(UserData(id = 1))
        val seen = mutableListOf<List<Long>>()
        // With kind 22 the action reads the current user's saved posts, so recording 3 and 5 shows
        // those ids were stored on the user before the action ran.
        ActionConsumer(22) { seen += User.current().savedPosts }.accept(SavedPostsData(listOf(3L, 5L)))
        ActionConsumer(3) { seen += emptyList<Long>() }.accept(null)
        ActionConsumer(40) { seen += listOf(-1L) }.accept(CommandError(null))
        assertEquals(listOf(listOf(3L, 5L), emptyList(), listOf(-1L)), seen)
    }
}
