/*
 * Shows BugReporterFragment over MainActivity, waits for its "Report a bug" title and clicks
 * Close. It then waits until the current fragment is no longer the bug reporter.
 */
package com.syrino.android.features.debug

import android.view.View
import android.widget.TextView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.testing.Servers
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BugReporterFragmentTest {
    /** The bug reporter shows its title; Close leaves it (outside a host dialog, ViewBindingProvider 17 gives none). */
    @Test
    fun closeLeavesTheBugReporter() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        BugReporterFragment().show()
        // findViewsWithText matches case-insensitively on contained text, so a search can return
        // more than one view.
        fun find(text: String) = arrayListOf<View>().also { activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        Servers.await { find("Report a bug").isNotEmpty() }
        // Of the matches, exactly one must be a TextView, or single throws.
        find("Close").single { it is TextView }.performClick()
        Servers.await { FragmentNavigator.currentFragment !is BugReporterFragment }
    }
}
