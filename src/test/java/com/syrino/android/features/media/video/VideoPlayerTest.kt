/*
 * Runs the app from a saved session and drives lessons by deep link and by tapping on-screen text.
 * The first test plays a course lesson's video to its end. It then checks the completion mark, the
 * stored progress and one play event on the server, and the course screen's count and next lesson.
 * The second creates a post whose video asset the server lacks and checks the error dialog and the
 * return to the post. Server data outlives each test, so course marks and events are cleared
 * before and after.
 */
package com.syrino.android.features.media.video

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.media.video.fragments.VideoPlayerFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {

    /**
     * Pre-order walk of the view tree that yields nothing for a null root.
     */
    private fun views(v: View?): List<View> = if (v == null) emptyList() else
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Defaults to the current fragment's view; a dialog's decor view can be passed instead.
     */
    private fun texts(v: View? = FragmentNavigator.currentFragment?.view) = views(v).mapNotNull { (it as? TextView)?.text?.toString() }

    /**
     * Starts at the first view with this exact text and climbs its parents to the nearest one with
     * a click listener, since the label itself is often not clickable.
     */
    private fun tap(text: String) = generateSequence(views(FragmentNavigator.currentFragment!!.view).first { (it as? TextView)?.text?.toString() == text }) { it.parent as? View }
        .first { it.hasOnClickListeners() }.performClick()

    /**
     * Saves the session before launch, then waits until the app has landed so later navigation is
     * not undone by startup.
     */
    private fun start(): MainActivity {
        Servers.saveSession()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { Servers.awaitLanding() }
    }

    /**
     * Course marks for course 11, the course the first test opens.
     */
    private fun marks() = Servers.get("course_progress?course_id=11").asJsonArray.map { it.asJsonObject }

    /**
     * Deletes each mark by its server id.
     */
    private fun clearMarks() = marks().forEach { Servers.send("DELETE", "course_progress/${it["id"]}", "{}") }

    private fun awaitPost(text: String) = Servers.await { FragmentNavigator.currentFragment is PostDetailFragment && text in texts() }

    /**
     * A lesson's video control opens the player, which fetches the stream from the stand-in and plays it to its end:
     * the play is logged, Ada's progress is recorded and CourseObserver marks the lesson completed, so the course goes on.
     */
    @Test
    fun aLessonsVideoPlaysToItsEndAndCompletesTheLesson() {
        val activity = start()
        clearMarks() // the course from its start, whatever other tests marked
        // The deep link opens course 11's table of contents inside space 1.
        DeepLinkManager.handleLink("https://syrino.example/spaces/1/spaces/11/content")
        // Waits for both the loaded flag and the lesson's title, since either can come first.
        Servers.await { (FragmentNavigator.currentFragment as? TableOfContentsFragment)?.isContentLoaded == true && "Ridge loop in fog" in texts() }
        tap("Ridge loop in fog")
        awaitPost("Play video")
        Servers.playSoundInTime()
        tap("Play video")
        // Each poll advances the main looper by one second so playback progresses, until the
        // player's status reaches state 20.
        Servers.await { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); (FragmentNavigator.currentFragment as? VideoPlayerFragment)?.status?.state == 20 }
        // The completion mark must be for post 731 and user 1.
        Servers.await { marks().any { it["post_id"].asLong == 731L && it["status"].asString == "completed" && it["user_id"].asLong == 1L } }
        assertFalse(Servers.get("video_progress?post_id=731&user_id=1").asJsonArray.isEmpty)
        // Keeps only events whose target id is "95"; events without a target id are skipped
        // through the safe call.
        val plays = Servers.get("event_logs").asJsonArray.map { it.asJsonObject }.filter { it["event"].asJsonObject["target_id"]?.asString == "95" }
        val properties = plays.single().getAsJsonObject("event").getAsJsonObject("properties")
        // The event must carry the space id, and a nested properties object must carry the post
        // id.
        assertEquals(listOf(11L, 731L), listOf(properties["space_id"].asLong, properties.getAsJsonObject("properties")["post_id"].asLong))
        // The stand-in's store outlives this test: drop the play, so AnalyticsEventsTest finds its own plays.
        plays.forEach { Servers.send("DELETE", "event_logs/${it["id"].asString}", "{}") }

        activity.onBackPressedDispatcher.onBackPressed()
        awaitPost("Ridge loop in fog")
        activity.onBackPressedDispatcher.onBackPressed()
        // The lesson total is read from the server so the expected text follows the course's size;
        // with 3 lessons it reads "1 of 3 lessons completed".
        val lessons = Servers.get("posts?space_id=11").asJsonArray.size()
        Servers.await { FragmentNavigator.currentFragment is TableOfContentsFragment && "1 of $lessons lessons completed" in texts() && "Up next: River crossing" in texts() }
        // Continue must open the lesson named as up next.
        tap("Continue course")
        awaitPost("River crossing")
        // The next lesson has no video control.
        assertFalse("Play video" in texts())
        clearMarks()
    }

    /** A video whose asset the stand-in doesn't have: the stream can't be fetched again, so the player says so and goes back. */
    @Test
    fun aVideoWithoutItsAssetFailsAndGoesBack() {
        start()
        // The new post names video asset "9", and the server returns the post's id, which is used
        // in the link.
        val post = Servers.send("POST", "posts", """{"title": "Dusk clip", "body": "Lake at dusk.", "video_asset_id": "9", "creator": {"id": 7, "first_name": "Grace"}}""").asJsonObject["id"]
        DeepLinkManager.handleLink("https://syrino.example/spaces/1/posts/$post")
        awaitPost("Play video")
        tap("Play video")
        // Advances the looper in 100 ms steps until the latest dialog shows the playback error.
        Servers.await { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); "This video could not be played." in texts(ShadowDialog.getLatestDialog()?.window?.decorView) }
        // The player leaves on its own, and the post's body text shows the detail screen is back.
        awaitPost("Lake at dusk.")
    }
}
