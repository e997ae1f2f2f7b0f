/*
 * Runs navigation builders in a MainActivity against the local servers. Each builder's go()
 * fetches its object by id and shows a screen or popup on success. An unknown id, 99 or 999,
 * reaches the error handler as a 404 CommandError. The tests wait on the handlers' lists and check
 * what FragmentNavigator or the fragment manager then holds.
 */
package com.syrino.android.app.navigation

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.navigation.builders.TagNavigationBuilder
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.testing.Servers
import com.syrino.android.ui.dialogs.SmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationBuildersTest {

    @Test
    fun spaceAboutLoadsTheSpaceShowsItsPopupAndHandsBackTheResult() {
        Servers.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val events = mutableListOf<Any>()
        // The success handler runs once the popup is shown; the result consumer receives what the
        // popup hands back when it is dismissed.
        val builder = SpaceAboutNavigationBuilder(11).withSpinner(true).withSuccessHandler { events += "shown" }
        builder.resultConsumer = MNConsumer { events += it }
        builder.go()
        Servers.await { events.isNotEmpty() }
        val popup = controller.get().supportFragmentManager.fragments.filterIsInstance<SmallDialog>().single()
        assertEquals("Trail reports", popup.title?.get(controller.get()))
        popup.dismiss()
        Servers.await { events.size == 2 }
        // The first event is the "shown" marker; the second, sent after dismissal, is the Intent
        // given to the result consumer.
        assertTrue(events[1] is Intent)
        // A space the server does not have reaches the error handler.
        SpaceAboutNavigationBuilder(99).withErrorHandler { events += it }.go()
        Servers.await { events.size == 3 }
        assertEquals(404, (events[2] as CommandError).status)
        controller.destroy()
    }

    @Test
    fun tagNavigationFetchesTheSpaceThenNavigatesToIt() {
        Servers.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val errors = mutableListOf<CommandError>()
        var shown = false
        val found = TagNavigationBuilder(12).withSuccessHandler { shown = true }
        found.go()
        // Once fetched, the space's screen opens.
        Servers.await { shown }
        assertEquals(12L, found.space?.id)
        // The builder's fetched space and the SolmeBexFragment now current both refer to space 12.
        assertEquals(12L, (FragmentNavigator.currentFragment as SolmeBexFragment).space)
        TagNavigationBuilder(99).withErrorHandler { errors += it }.go()
        Servers.await { errors.size == 1 }
        assertEquals(404, errors[0].status)
        controller.destroy()
    }

    @Test
    fun postByIdLoadsThePostThenShowsItsDetail() {
        Servers.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val done = mutableListOf<Any>()
        // Post 702 loads and its detail screen opens; the comment id 3 is only passed along and is
        // not checked here.
        ContentController.selectPostId(702).withScrollToCommentId(3).withSuccessHandler { done += "shown" }.go()
        Servers.await { done.isNotEmpty() }
        assertTrue(FragmentNavigator.currentFragment is PostDetailFragment)
        ContentController.selectPostId(999).withErrorHandler { done += it }.go()
        Servers.await { done.size == 2 }
        // The second entry is the error for the missing post 999.
        assertEquals(404, (done[1] as CommandError).status)
        controller.destroy()
    }
}
