/*
 * Sends navigation commands on the bus, checks that MainActivity carries them out, and tests
 * deep-link route matching. Completion callbacks report true or false for each command. A
 * deep-link action reports a DeepLinkResult through its context. DeepLinkManager.matches compares
 * a route pattern with a link's path segments.
 */
package com.syrino.android.app.navigation

import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToCreateSolmeBex
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import android.net.Uri
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.features.live.context.LiveBroadcastActivity
import deeplink.DeepLinkAction
import org.robolectric.Shadows.shadowOf
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.testing.Servers
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationCommandsTest {

    @Test
    fun commandsSentOnTheBusAreCarriedOutByMainActivity() {
        Servers.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val done = mutableListOf<Boolean>()
        sendNavigationCommand(NavigateToEvents(1, onComplete = { done += it }))
        Servers.await { FragmentNavigator.currentFragment is EventsFragment }
        // A screen that is not in the app (create a space) fails; popping returns to the main screen.
        sendNavigationCommand(NavigateToCreateSolmeBex { done += it })
        // PopToGlobalFeed reports through onSuccess, so the test appends true itself.
        sendNavigationCommand(PopToGlobalFeed(true, onSuccess = { done += true }))
        Servers.await { done.size == 3 && FragmentNavigator.isMainFragmentShowing }
        // The callbacks must arrive in send order: events shown, create refused, pop done.
        assertEquals(listOf(true, false, true), done)
        controller.destroy()
    }

    @Test
    fun deepLinkCompletionStartsTheCaster() {
        Servers.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val results = mutableListOf<DeepLinkResult>()
        val link = Uri.parse("https://syrino.example/spaces/1/spaces/12/feed")
        // Each call builds a fresh context for the link and its route pattern, whose callback
        // records the result.
        fun context() = DeepLinkContext(link, "spaces/{network_id}/spaces/{space_id}/feed") { results += it }
        sendNavigationCommand(NavigateToEvents(12, onSuccess = DeepLinkAction(context(), 0)))
        Servers.await { results.size == 1 }
        assertTrue(results.single().isSuccess)
        // Completing the deep link for space 12 starts LiveBroadcastActivity as caster with that
        // space.
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(12L, (started.getSerializableExtra(LiveBroadcastActivity.EXTRA_SPACE) as OwnableSpace).id)
        assertTrue(started.getBooleanExtra(LiveBroadcastActivity.EXTRA_CASTER, false))
        controller.destroy()
    }

    @Test
    fun linkPathsMatchRoutePatterns() {
        // As these cases show, {name} takes one segment, (name) is an optional last segment that
        // may be present or absent, and * takes all remaining segments.
        assertTrue(DeepLinkManager.matches("spaces/{network_id}/events/(tab_type)", listOf("spaces", "1", "events")))
        assertTrue(DeepLinkManager.matches("spaces/{network_id}/events/(tab_type)", listOf("spaces", "1", "events", "past")))
        assertTrue(DeepLinkManager.matches("spaces/{network_id}/settings/*", listOf("spaces", "1", "settings", "a", "b")))
        // A literal segment must match exactly, and a pattern without * refuses extra segments
        // such as feed.
        assertFalse(DeepLinkManager.matches("spaces/new", listOf("spaces", "7")))
        assertFalse(DeepLinkManager.matches("spaces/{network_id}", listOf("spaces", "7", "feed")))
    }
}
