/*
 * Exercises the notifications list against the test server. The first test shows the fragment
 * directly and checks the listing order, a pushed update, marking all read by the toast and by the
 * title, and a refused token. The second reaches the list by deep link, opens a tapped
 * notification's post and goes back. Notification and session state live in shared singletons and
 * on the server, so each test resets read flags first and restores the user token it swapped out.
 */
package com.syrino.android.features.notifications

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.NotificationData
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotificationFragmentTest {

    /**
     * Reads the server's read flag for one notification.
     */
    private fun serverRead(id: Int) = Servers.get("notifications/$id").asJsonObject["is_read"].asBoolean

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Only views with `View.VISIBLE` count, so texts inside a gone toast are left out.
     */
    private fun texts(fragment: NotificationFragment) =
        views(fragment.requireView()).filter { it is TextView && it.visibility == View.VISIBLE }.map { (it as TextView).text.toString() }

    @Test
    fun listsNotificationsAndMarksThemAllRead() {
        Servers.start()
        // Notification 2 is made unread first so the list has an unread entry whatever earlier
        // tests did.
        Servers.send("PUT", "notifications/2", "{\"is_read\": false}")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val fragment = NotificationFragment.create()
        fragment.show()
        // Polls until the view exists and the second row's text has been bound.
        Servers.await { fragment.isViewAvailable() && texts(fragment).contains("Bo joined Explorers Club") }
        // Filtering to the two known texts keeps their on-screen order, so the first row must come
        // before the second.
        assertEquals(listOf("Ada replied to your post", "Bo joined Explorers Club"),
            texts(fragment).filter { it == "Ada replied to your post" || it == "Bo joined Explorers Club" })
        assertTrue(texts(fragment).contains("Mark all as read"))

        // A new notification arrives: the update event redraws the list and shows the toast again.
        NotificationManager.addOrUpdateNotification(NotificationData(3, false, "Cy cheered your post"))
        // Adding the notification alone does not redraw; the broadcast sends the update the
        // fragment listens for.
        NotificationManager.broadcastNotificationUpdate()
        Servers.await { texts(fragment).contains("Mark all as read") }
        assertTrue(texts(fragment).contains("Cy cheered your post"))
        // Notification 1 is made unread on the server so the mark-all request has something to
        // change.
        Servers.send("PUT", "notifications/1", "{\"is_read\": false}")
        fragment.binding.markAsReadToast.performClick()
        // Both must hold: the server shows the notification read and the toast has hidden itself.
        Servers.await { serverRead(1) && !fragment.binding.markAsReadToast.isShown }
        assertTrue(serverRead(1))
        assertFalse(fragment.binding.markAsReadToast.isShown)
        assertEquals(0, NotificationManager.getUnreadNotificationsCount())

        // The title marks all read too; refused (a token the server does not hold), it asks to try again (OnboardingConsumer 3).
        val network = AppSession.currentNetwork.id
        val token = AppSession.getUserToken(network)
        AppSession.saveUserToken(network, "tok-revoked")
        // Tapping the "Notifications" title sends the same mark-all request, which the server
        // refuses with the revoked token.
        views(fragment.requireView()).first { it is TextView && it.text.toString() == "Notifications" }.performClick()
        Servers.await { (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString() == "Something went wrong. Please try again." }
        // A refused fetch (NotificationConsumer 0) still stops the spinner and keeps the list.
        fragment.onUpdateFragmentView(Intent())
        Servers.await { fragment.binding.notificationLoadingSpinner.visibility == View.GONE }
        assertTrue(texts(fragment).contains("Cy cheered your post"))
        // Restores the real token so later tests are not signed out.
        AppSession.saveUserToken(network, token)
    }

    /** A tapped notification is read on the server and opens its link, the post replied to; Back returns to the list. */
    @Test
    fun aTappedNotificationOpensItsLinkAndBackReturnsToTheList() {
        Servers.saveSession()
        // Notification 2 must be unread so the tap is what makes it read.
        Servers.send("PUT", "notifications/2", "{\"is_read\": false}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The deep link must come after this wait, or the launch would pop the screen it opens.
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        DeepLinkManager.handleLink("https://syrino.example/spaces/1/notifications")
        // Re-read on every call because the list fragment is replaced once a post opens.
        val list = { FragmentNavigator.currentFragment as? NotificationFragment }
        Servers.await { list()?.let { it.isViewAvailable() && texts(it).contains("Ada replied to your post") } == true }
        // Each row's tag holds its `NotificationData`; only rows currently laid out are searched.
        val rows = list()!!.binding.recyclerview
        (0 until rows.childCount).map(rows::getChildAt).first { (it.tag as NotificationData).id == 2L }.performClick()
        val screen = { views(activity.window.decorView).mapNotNull { (it as? TextView)?.text?.toString() } }
        // Reads text from the whole window, since the post screen is not the list fragment.
        Servers.await { serverRead(2) && FragmentNavigator.currentFragment is PostDetailFragment && screen().contains("Post 709") }
        // The list is no longer the current fragment while the post is shown.
        assertTrue(list() == null)
        activity.onBackPressedDispatcher.onBackPressed()
        Servers.await { list()?.let { it.isViewAvailable() && texts(it).contains("Ada replied to your post") } == true }
        assertFalse(screen().contains("Post 709"))
        // The local manager also marks notification 2 read, not just the server.
        assertTrue(NotificationManager.getNotifications().first { it.id == 2L }.isRead)
    }
}
