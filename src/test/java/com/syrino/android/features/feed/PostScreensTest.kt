/*
 * Walks the post screens end to end in a Robolectric MainActivity backed by Servers: post detail
 * with comments, cheers and more menu, the post editor, the move screen, the comment composer and
 * a member's profile menu. Tests reach screens through PostNavigationBuilder or FragmentNavigator
 * and tap items by their label with click. They then poll with Servers.await until the screen and
 * the server agree. User 1 is set in AppSession before the activity is built. Server data and
 * member relations persist between tests, so several checks count, scroll or create fresh records
 * instead of assuming an untouched post.
 */
package com.syrino.android.features.feed

import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.data.DraftComment
import android.net.Uri
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.app.models.spaces.api.Network
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import com.syrino.android.contexts.MBApplication
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.managers.AppSession
import android.content.Intent
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.data.json.space.SolmeBexData
import com.syrino.android.features.flexspaces.api.SpaceUpdatedEvent
import com.syrino.android.R
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.profile.screens.ProfileFragment
import android.widget.TextView
import com.google.gson.Gson
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PostScreensTest {
    private lateinit var activity: MainActivity
    /**
     * Kept so tests can pause and resume the activity, which makes the post screen check for
     * changes.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        Servers.start()
        AppSession.currentUser = User.from(UserData(1))
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
    }

    /**
     * Builds the card from the server's current copy and navigates to it, then waits for the text
     * "Post <id>". This assumes the post's body is exactly that text.
     */
    private fun open(id: Int) {
        PostNavigationBuilder().withPostCard(PostCard.create(Gson().fromJson(Servers.get("posts/$id"), PostData::class.java))).go()
        Servers.await { find(screen(), "Post $id") != null }
    }
    private fun field(path: String, name: String) = Servers.get(path).asJsonObject.get(name)?.asString
    /**
     * Ids of every record in a server list, for membership checks.
     */
    private fun ids(path: String) = Servers.get(path).asJsonArray.map { it.asJsonObject["id"].asInt }
    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()
    private fun screen(): View = activity.window.decorView
    /**
     * The decor view of the latest dialog while it is showing, else null, so find falls through to
     * the window.
     */
    private fun dialog(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
    /**
     * Depth-first search for an exact text match. A null view yields null, so find(dialog(), ...)
     * is harmless when no dialog is up.
     */
    private fun find(v: View?, text: String): View? = if (v is TextView && v.text.toString() == text) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }
    /**
     * Idling first lets pending layout and dialogs appear. Searching the dialog before the window
     * means a label found in both, such as Delete or Block, hits the confirmation button rather
     * than the menu item behind it. Idling afterwards runs the work the click posted.
     */
    private fun click(text: String) {
        shadowOf(Looper.getMainLooper()).idle()
        (find(dialog(), text) ?: find(screen(), text))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * Breadth-first search of the current fragment's views for the shallowest EditText.
     * generateSequence goes level by level and stops when a level has no children. On the move
     * screen this returns the search field.
     */
    private fun composer() = FragmentNavigator.currentFragment!!.requireView().let { v ->
        generateSequence(listOf(v)) { level -> level.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<EditText>().first()
    }

    @Test
    fun sharesSavesAndCommentsFromThePostScreen() {
        open(709)
        click("Share")
        val send = shadowOf(activity.application).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://syrino.example/posts/709", send.getStringExtra(Intent.EXTRA_TEXT))

        // The composer starts unfocused. Comment on the post's own screen moves focus to it, and
        // the assertion after checks that.
        assertFalse(composer().hasFocus())
        click("Comment") // on its own screen: the composer takes the cursor
        assertTrue(composer().hasFocus())
        composer().setText("Nice one")
        click("Post")
        // The stand-in echoes the writer as the app sends it (id only), so the row shows no name.
        Servers.await { find(screen(), ": Nice one") != null }
        assertTrue(find(screen(), ": Nice one") != null)
        // The comment list on the server for post 709 must contain the new body.
        assertTrue(Servers.get("comments?post_id=709").toString().contains("Nice one"))

        click("Save") // the toast leads to the saved posts, whose "Comment" opens the post with a new comment started
        Servers.await { toast() == "The post is saved" }
        ShadowToast.getLatestToast().view.performClick()
        // the post's own screen shows "Post 709" too: wait for the saved posts to replace it
        Servers.await { FragmentNavigator.currentFragment !is PostDetailFragment && find(screen(), "Post 709") != null }
        ((find(screen(), "Post 709")!!.parent as ViewGroup).getChildAt(1)).performClick()
        // the screen scrolls to the end after a short delay: let that time pass (other tests comment on this post too)
        Servers.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); FragmentNavigator.currentFragment is PostDetailFragment && find(screen(), ": Nice one") != null }
        // A comment opened from the saved posts starts with the composer focused, the same as on
        // the post's own screen.
        assertTrue(find(screen(), ": Nice one") != null)
        assertTrue(composer().hasFocus())
    }

    /** The cheer bar names the post's cheerers and counts them; Cheer gives the member's cheer, a second tap takes it back. */
    @Test
    fun theCheerBarShowsTheCheerersAndTogglesTheMembersCheer() {
        // The counts assume post 731 starts with two cheers from others and none from user 1. Each
        // tap then moves the label and the server's list between 2 and 3.
        PostNavigationBuilder().withPostCard(PostCard.create(Gson().fromJson(Servers.get("posts/731"), PostData::class.java))).go()
        Servers.await { find(screen(), "Alan Turing, Grace Hopper") != null }
        assertTrue(find(screen(), "2 cheers") != null)
        click("Cheer")
        Servers.await { find(screen(), "3 cheers") != null }
        assertEquals(3, Servers.get("cheers?post_id=731").asJsonArray.size())
        click("Cheer")
        Servers.await { find(screen(), "2 cheers") != null }
        assertEquals(2, Servers.get("cheers?post_id=731").asJsonArray.size())
    }

    @Test
    fun theMoreMenuEditsAndDeletesTheUsersOwnPost() {
        // Post 708 belongs to user 1, so More offers Edit and Delete.
        open(708)
        click("More")
        click("Edit")
        Servers.await { FragmentNavigator.currentFragment is PostFragment }
        assertFalse(find(screen(), "Save")!!.isEnabled) // on only with unsaved changes (PostDirtyObserverCoroutine)
        (find(screen(), "Post 708") as EditText).setText("Post 708, edited")
        // Save turns on only after the text change has been noticed, so the test waits before
        // clicking it.
        Servers.await { find(screen(), "Save")!!.isEnabled }
        click("Save")
        Servers.await { FragmentNavigator.currentFragment is PostDetailFragment && find(screen(), "Post 708, edited") != null }
        assertEquals("Post 708, edited", field("posts/708", "body"))

        click("More")
        // Delete on the user's own post needs a single tap here: the screen is left and the
        // Deleted toast shows.
        click("Delete")
        Servers.await { FragmentNavigator.currentFragment !is PostDetailFragment }
        assertEquals("Deleted", toast())
        assertFalse(708 in ids("posts"))
    }

    /** Reply, delete after confirming (analytics logged); back with an unsent comment asks to keep writing or discard it. */
    @Test
    fun theCommentMenuRepliesAndDeletesAfterConfirming() {
        open(709)
        Servers.await { find(screen(), "Ada: Comment 802") != null }
        // A long click on a comment row opens its menu. Reply fills the composer with "@", the
        // writer's first name and a space, then focuses it.
        find(screen(), "Ada: Comment 802")!!.performLongClick()
        click("Reply")
        assertEquals("@Ada ", composer().text.toString())
        assertTrue(composer().hasFocus())
        FragmentNavigator.handleBackPressed() // an unsent comment: asked first (CommentMenuAction 2 keeps it)
        click("Keep writing")
        assertEquals("@Ada ", composer().text.toString())

        find(screen(), "Sam: Comment 801")!!.performLongClick()
        click("Delete")
        click("Delete") // the confirmation
        Servers.await { find(screen(), "Sam: Comment 801") == null }
        assertFalse(801 in ids("comments"))
        // The event_logs list on the server must hold a comment_delete entry after the deletion.
        assertTrue(Servers.get("event_logs").toString().contains("comment_delete"))
        FragmentNavigator.handleBackPressed()
        click("Discard") // CommentMenuAction 3
        Servers.await { FragmentNavigator.currentFragment !is PostDetailFragment }
        assertEquals("", DraftComment.text)
    }

    @Test
    fun backOnThePostScreenAChangedPostShowsTapToUpdateWhichReloadsIt() {
        open(710)
        // The list's container is the parent of the recycler component's root view. Its background
        // is a ColorDrawable while the list is at the top.
        val list = (FragmentNavigator.currentFragment as PostDetailFragment).recyclerComponent.rootView.parent as View
        assertEquals(0x4DE4E6EA, (list.background as ColorDrawable).color) // the list's tint at the top: 0.3 of the placeholder grey
        // The server copy changes behind the screen. The screen keeps the old body until TAP TO
        // UPDATE is tapped.
        Servers.send("PUT", "posts/710", """{"body": "Post 710, changed"}""")
        controller.pause().resume() // back in the app: the post is checked for changes
        Servers.await { find(screen(), "TAP TO UPDATE")?.isShown == true }
        click("TAP TO UPDATE")
        Servers.await { find(screen(), "Post 710, changed") != null }
        // After the reload the banner's view stays in the tree but is hidden, hence isShown rather
        // than a null check.
        assertFalse(find(screen(), "TAP TO UPDATE")!!.isShown)
    }

    /** An update of the post's space (put on the app's bus by realtime "space_updated"; PostDetailActionConsumer 1) or a pull on the list redraws the screen. */
    @Test
    fun anUpdateOfThePostsSpaceRedrawsTheScreen() {
        open(711)
        // The comment exists only on the server until the screen reloads, which the bus event
        // below is expected to cause.
        Servers.send("POST", "comments", """{"post_id": 711, "body": "Fresh", "creator": {"id": 42, "first_name": "Ada"}}""")
        // Space 11 is the space of post 711, the one the editor test opens from this post, and the
        // event is sent in the app scope.
        MBApplication.eventBus.send(SpaceUpdatedEvent(SolmeBex.from(SolmeBexData(11, "Trail reports"))), MBApplication.scope)
        Servers.await { find(screen(), "Ada: Fresh") != null }
        // A second, differently worded comment shows that the pull, not the earlier event, drew
        // it.
        Servers.send("POST", "comments", """{"post_id": 711, "body": "Pulled", "creator": {"id": 42, "first_name": "Ada"}}""")
        (FragmentNavigator.currentFragment as PostDetailFragment).recyclerComponent.model.signalOnRefresh() // the list pulled down: PostDetailActionRunner 3
        Servers.await { find(screen(), "Ada: Pulled") != null }
    }

    /** CallbackDispatcher 19: a post gone from the server when reloaded stops the spinner and says so. */
    @Test
    fun reloadingAPostThatIsGoneStopsTheSpinnerAndSaysSo() {
        // A fresh post is created and given the body that open waits for, so deleting it does not
        // disturb posts that other tests use.
        val id = Servers.send("POST", "posts", "{}").asJsonObject["id"].asInt
        Servers.send("PUT", "posts/$id", """{"body": "Post $id", "creator": {"id": 42, "first_name": "Ada"}}""")
        open(id)
        val detail = FragmentNavigator.currentFragment as PostDetailFragment
        Servers.send("PUT", "posts/$id", """{"body": "Post $id, changed"}""")
        controller.pause().resume()
        Servers.await { find(screen(), "TAP TO UPDATE")?.isShown == true }
        // Deleted only after the banner shows, so the reload from TAP TO UPDATE finds the post
        // gone.
        Servers.send("DELETE", "posts/$id", "{}")
        // Set by hand so the test can see the failed reload turn it back off.
        detail.isLoading = true
        click("TAP TO UPDATE")
        Servers.await { find(dialog(), "Something went wrong") != null }
        assertFalse(detail.isLoading)
    }

    @Test
    fun thePostEditorImprovesTheTextUndoesItAndOpensThePostsSpace() {
        val sent = ArrayList<NavigationCommand>()
        // Collects navigation commands on the main dispatcher so the NavigateToSpace sent by the
        // space chip can be seen. It is cancelled at the end of the test.
        val collector = CoroutineScope(Dispatchers.Main).launch { MBApplication.getNavigationBus().events.collect { sent.add(it) } }
        open(711)
        click("More")
        click("Edit")
        Servers.await { FragmentNavigator.currentFragment is PostFragment }
        val editor = find(screen(), "Post 711") as EditText
        // The double space, lowercase sentence starts and missing final period give the improver
        // something to change, as the expected text shows.
        editor.setText("see you  there. bring snacks")
        editor.setSelection(editor.length(), 0) // selected from the end back to the start
        click("Make it better")
        Servers.await { find(screen(), "See you there. Bring snacks.") != null }
        // Undo restores the text exactly as typed, double space included.
        click("Undo")
        assertTrue(find(screen(), "see you  there. bring snacks") != null)
        click("Trail reports")
        // The chip is expected to send NavigateToSpace for space 11, opening on its feed tab.
        Servers.await { sent.any { it is NavigateToSpace && it.spaceId == 11L && it.initialTab == "feed" } }
        collector.cancel()
    }

    @Test
    fun theMoreMenuMovesTheUsersPostToAnotherSpace() {
        // Network 1 becomes current, and the space added below belongs to network 1 as well.
        AppSession.currentNetwork = Network.from(NetworkData(1))
        open(712)
        click("More")
        click("Move")
        Servers.await { find(screen(), "Gear swap") != null }
        // A typed term asks the server (ChatCallbackDispatcher 14 -> SearchResults.applyResults): a space added since shows.
        Servers.send("POST", "spaces", """{"id": 13, "name": "Gear library", "network_id": 1}""")
        composer().setText("gear") // the move screen's search field
        Servers.await { find(screen(), "Gear library") != null }
        // Space 13 is removed as soon as it has shown, keeping it out of the data that later tests
        // see.
        Servers.send("DELETE", "spaces/13", "")
        click("Gear swap")
        click("Move")
        Servers.await { toast() == "Moved to Gear swap" }
        // Moving to Gear swap is expected to leave space id 12 in the post's space_tag.
        assertEquals("12", Servers.get("posts/712").asJsonObject["space_tag"].asJsonObject["id"].asString)
        assertEquals("false", field("posts/712", "notify_members")) // "Move" is MovePostAction 1: members not told
        assertTrue(FragmentNavigator.currentFragment is PostDetailFragment)
    }

    /** The comment composer's file button takes a file from the system picker; its GIF button opens the GIF picker. */
    @Test
    fun theCommentComposerAttachesAFileAndOpensTheGifPicker() {
        open(709)
        click("File")
        // The file button starts a GET_CONTENT pick for a result. receiveResult answers it with a
        // PNG content URI, as a picker would.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setDataAndType(Uri.parse("content://files/trail.png"), "image/png"))
        val detail = FragmentNavigator.currentFragment as PostDetailFragment
        assertEquals("content://files/trail.png", detail.attachedFile!!.uri.toString())

        click("GIF")
        Servers.await { FragmentNavigator.currentFragment is GifPickerPopup }
        // The GIF picker records post_detail as the analytics screen name it was opened from.
        assertEquals("post_detail", (FragmentNavigator.currentFragment as GifPickerPopup).analyticsContext.screenName)
    }

    /** Another's comment menu blocks (after confirming), reports, unblocks, follows and unfollows its writer; a failed comment delete shows its error (7). */
    @Test
    fun theCommentMenuBlocksAndReportsOthersAndShowsAFailedDelete() {
        // Sam's comment is created with creator id 1, the current user, so deleting it later is
        // the user's own delete. Its id is kept for removing it on the server.
        val gone = Servers.send("POST", "comments", """{"post_id": 709, "body": "Gone soon", "creator": {"id": 1, "first_name": "Sam"}}""").asJsonObject["id"].asLong
        open(709)
        Servers.await { find(screen(), "Ada: Comment 802") != null }
        find(screen(), "Ada: Comment 802")!!.performLongClick()
        click("Block")
        click("Block") // the confirmation
        Servers.await { toast() == "You have blocked Ada" }
        assertEquals("42", field("blocked_members/42", "id"))
        find(screen(), "Ada: Comment 802")!!.performLongClick()
        click("Report")
        click("It's offensive")
        Servers.await { "\"member_id\":42" in Servers.get("reports").toString() }
        // Each step long-clicks Ada's comment afresh to reopen the menu, then waits on the given
        // condition.
        fun menu(action: String, done: () -> Boolean) { find(screen(), "Ada: Comment 802")!!.performLongClick(); click(action); Servers.await { done() } }
        menu("Unblock") { !User.current().hasBlacklistedMember(42) } // PersonFollowBlockAction 2
        assertFalse(42 in ids("blocked_members"))
        assertEquals("You have unblocked Ada", toast())
        menu("Follow") { User.current().hasFollowedMember(42) } // 1
        assertTrue(42 in ids("followed_members"))
        menu("Unfollow") { !User.current().hasFollowedMember(42) } // 0
        assertFalse(42 in ids("followed_members"))

        open(709)
        // the newest comment is the last row (other tests comment on this post too): scroll to it
        val rows = (FragmentNavigator.currentFragment as PostDetailFragment).recyclerComponent.recycler
        Servers.await { rows.scrollToPosition(rows.adapter!!.itemCount - 1); find(screen(), "Sam: Gone soon") != null }
        // Removed on the server while it still shows, so the app's own delete fails with the
        // server's not-found error in a dialog.
        Servers.send("DELETE", "comments/$gone", "{}")
        find(screen(), "Sam: Gone soon")!!.performLongClick()
        click("Delete")
        click("Delete")
        Servers.await { find(dialog(), "Not found: /api/comments/$gone") != null }
    }

    /** Another member's profile menu blocks, then unblocks them (feeds stale), and reports them (4, through MultiCaseAction 23). */
    @Test
    fun theProfileMenuUnblocksAndReportsAMember() {
        FragmentNavigator.showFragment(ProfileFragment.createForUser(7))
        Servers.await { find(screen(), "Grace Hopper") != null }
        fun menu(action: String) {
            // The more button is the ImageButton whose drawable was made from R.drawable.more_24,
            // found breadth first across the whole window.
            generateSequence(listOf(screen())) { l -> l.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
                .flatten().filterIsInstance<ImageButton>().first { shadowOf(it.drawable).createdFromResId == R.drawable.more_24 }.performClick()
            click(action)
        }
        // Block comes first so that Unblock has something to undo. staleGeneration is read between
        // the two to show that unblocking marks feeds stale.
        menu("Block")
        Servers.await { User.current().hasBlacklistedMember(7) }
        val stale = Feed.staleGeneration
        menu("Unblock")
        Servers.await { toast() == "You have unblocked Grace" }
        assertTrue(7 !in ids("blocked_members") && Feed.staleGeneration > stale && !User.current().hasBlacklistedMember(7))
        menu("Report")
        click("It's spam")
        Servers.await { "\"member_id\":7" in Servers.get("reports").toString() }
    }

    /** From the screen: another's post's more menu mutes it (after the warning), reports it, hides it (then leaves) and blocks its writer. */
    @Test
    fun theMoreMenuMutesAndReportsAnothersPost() {
        open(702)
        click("More")
        click("Mute")
        click("Mute") // the warning
        Servers.await { field("posts/702", "has_current_user_muted") == "true" }
        click("More")
        click("Report")
        // Counted just before the reason is chosen, so the check needs exactly one more report
        // than this.
        val reported = Servers.get("reports").asJsonArray.count { "\"post_id\":702" in it.toString() } // an earlier test may have reported it too
        click("It's offensive")
        Servers.await { FragmentNavigator.currentFragment !is PostDetailFragment } // reported, the screen is left
        assertEquals(reported + 1, Servers.get("reports").asJsonArray.count { "\"post_id\":702" in it.toString() })
        open(703)
        click("More")
        click("Hide")
        click("Hide") // the confirmation
        Servers.await { FragmentNavigator.currentFragment !is PostDetailFragment }
        assertTrue(Servers.get("reports").asJsonArray.any { "\"post_id\":703" in it.toString() && "not_interesting" in it.toString() })
        open(704)
        click("More")
        click("Block")
        // The second Block tap hits the confirmation dialog's button, which click searches first.
        click("Block")
        Servers.await { toast() == "You have blocked Ada" }
        assertEquals("42", field("blocked_members/42", "id"))
    }
}
