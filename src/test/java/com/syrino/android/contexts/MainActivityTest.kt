/*
 * Launches MainActivity through its whole lifecycle and checks that MBApplication reports this
 * exact activity and application instance. It also checks that the main container exists and that
 * navigation opens on the onboarding chooser when no session is saved. The looper is idled before
 * the last check because that first fragment is expected to be shown by a posted step, not during
 * setup.
 */
package com.syrino.android.contexts

import com.syrino.android.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launchesInsideTheApplication() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertSame(activity, MBApplication.getMainActivity())
        assertSame(activity.application, MBApplication.getInstance())
        assertNotNull(activity.findViewById(R.id.main_container))
        // No saved session: the app opens on onboarding's chooser.
        ShadowLooper.idleMainLooper()
        assertTrue(FragmentNavigator.currentFragment is ExternalChooserComposeFragment)
    }
}
