/*
 * Walks FragmentNavigator's back handling in MainActivity, starting from the main container
 * reached with a saved session. A shown screen becomes both current and the subscription handler,
 * and back returns to the main container. A screen that holds back stays, and back on the main
 * screen finishes the activity.
 */
package com.syrino.android.app.navigation

import com.syrino.android.testing.Servers
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MainActivity
import com.syrino.android.ui.fragments.MBFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FragmentNavigatorTest {

    /**
     * onBack continues only when holdBack is false; with true the continuation never runs, so the
     * navigator must keep the screen.
     */
    class Screen(private val holdBack: Boolean = false) : MBFragment() {
        override fun onBack(onContinueBack: MNAction?) { if (!holdBack) onContinueBack?.run() }
    }

    @Test
    fun mainScreenFirstThenScreensPoppedByBackUntilTheAppCloses() {
        Servers.saveSession()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        assertTrue(FragmentNavigator.isMainFragmentShowing)
        val screen = Screen()
        screen.show()
        ShadowLooper.idleMainLooper()
        assertSame(screen, FragmentNavigator.currentFragment)
        assertSame(screen, FragmentNavigator.subscriptionHandler)
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(FragmentNavigator.currentFragment is MainContainerFragment)
        // A screen holding the step stays; back on the main screen closes the app.
        Screen(holdBack = true).show()
        ShadowLooper.idleMainLooper()
        FragmentNavigator.handleBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(FragmentNavigator.currentFragment is Screen)
        // Popping the fragment manager directly removes the held screen without consulting its
        // onBack.
        activity.supportFragmentManager.popBackStackImmediate()
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        // With only the main screen left, back finishes the activity instead of popping anything.
        assertTrue(activity.isFinishing)
    }
}
