/*
 * Tests actions that send changes to the fake server: a member report through DialogUtil, a user
 * save (DispatchedAction case 2) and comment posting (case 4). The lazy activity starts the server
 * and MainActivity on first use, so each test touches activity before anything else. Results are
 * checked in the server's stored collections, read through stored.
 */
package app.deferred

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.testing.Servers
import com.syrino.android.ui.utils.DialogUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DispatchedActionTest {
    /**
     * by lazy runs the server start and the activity build once per test instance, at the first
     * read of activity; JUnit makes a new instance for every test.
     */
    private val activity by lazy {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Reads one server collection as a list of JSON objects; it throws if the collection is not a
     * JSON array.
     */
    private fun stored(collection: String) = Servers.get(collection).asJsonArray.map { it.asJsonObject }

    /** A reason picked in the report dialog sends the report about the member. */
    @Test
    fun reportingAMemberSendsTheReport() {
        // Only triggers the lazy start; the value itself is not used.
        activity
        DialogUtil.reportPerson(Person(42, "Eve"), "spam", null, null)
        Servers.await { stored("reports").any { it["member_id"].asLong == 42L && it["reason"].asString == "spam" } }
    }

    /** A save sends the pending change with the untouched fields, then the user takes the saved data. */
    @Test
    fun savingTheUserFillsUnchangedFields() {
        val user = User(UserData(id = 1, email = "ada@example.com", firstName = "Ada"))
        user.setFollowedMember(5, true)
        var saved = false
        // The failure consumer throws, so an error reply fails the test instead of leaving saved
        // false until the wait gives up.
        DispatchedAction(2, user, activity, MNAction { saved = true }, MNConsumer<Any?> { throw AssertionError(it) }).run()
        Servers.await { saved }
        val server = Servers.get("users/1").asJsonObject
        assertEquals("Ada", server["first_name"].asString)
        // first_name was never changed on the user, yet the server holds it, which shows the save
        // sent the unchanged fields too; followed id 5 is the pending change.
        assertEquals(5L, server["followed_user_ids"].asJsonArray[0].asLong)
        // After a successful save the user holds no pending changes.
        assertTrue(user.changes.isEmpty())
    }

    /** "Post" saves a new comment, then a reply under it; each save clears the draft. */
    @Test
    fun postingACommentAndAReply() {
        val got = ArrayList<Comment>()
        // DraftComment is one shared object, so each post sets all three of its fields before
        // dispatching, and the check that text is empty shows the save cleared the draft.
        fun post(text: String, target: DraftComment.ReplyTarget) {
            DraftComment.postId = 709
            DraftComment.text = text
            DraftComment.replyTarget = target
            DispatchedAction(4, DraftComment, activity, MNConsumer<Any?> { got.add(it as Comment) }, MNConsumer<Any?> { throw AssertionError(it) }).run()
            Servers.await { got.any { it.body == text } }
            assertEquals("", DraftComment.text)
        }
        post("First!", DraftComment.ReplyTarget.NONE)
        val root = got.last()
        // The reply targets the first comment's id, and the server is expected to store that id as
        // the reply's parent_id.
        post("Agreed", DraftComment.ReplyTarget(root.id, 0, true))
        assertEquals(root.id, stored("comments").single { it["body"].asString == "Agreed" }["parent_id"].asLong)
    }
}
