package app.deferred

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.testing.Servers
import com.syrino.android.ui.screens.PlaceholderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainContainerHandlerTest {

    /** Once the saved session is restored, a member on their fifth day of use gets the review prompt (0), once a day counted. */
    @Test
    fun sessionReadyPromptsForReviewWhenDue() {
        Servers.saveSession()
        val yesterday = System.currentTimeMillis() - 86_400_000L
        SharedPrefUtil.putString(SharedPrefsConfig.PREF_APP_UNIQUE_DAY_START_COUNT, "4")
        SharedPrefUtil.putString(SharedPrefsConfig.PREF_APP_LAST_START_TIMESTAMP, yesterday.toString())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.await { SharedPrefUtil.getString(SharedPrefsConfig.PREF_APP_LAST_REVIEW_PROMPT_TIMESTAMP).isNotEmpty() }
        assertEquals("5", SharedPrefUtil.getString(SharedPrefsConfig.PREF_APP_UNIQUE_DAY_START_COUNT))
        assertTrue(SharedPrefUtil.getString(SharedPrefsConfig.PREF_APP_LAST_REVIEW_PROMPT_TIMESTAMP).isNotEmpty())
    }

    /** The gate (1), then the landing: a member who has not accepted the strict-privacy policy sees the placeholder and the popup until they accept. */
    @Test
    fun strictPrivacyGateHoldsUntilAccepted() {
        Servers.saveSession()
        Servers.send("PUT", "users/1", """{"strict_privacy_accepted": false}""")
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val popup = { activity.supportFragmentManager.findFragmentByTag("StrictPrivacyPopup") }
            Servers.await { AppSession.isLoggedIn && popup() is StrictPrivacyPopup }
            val container = FragmentNavigator.mainFragment!!
            assertTrue(container.childFragmentManager.fragments.any { it is PlaceholderFragment })
            User.current().hasAcceptedStrictPrivacyPolicy.value = true
            Servers.await { popup() == null }
            assertFalse(container.childFragmentManager.fragments.any { it is PlaceholderFragment })
            // DispatchedAction 0: a network without green room or features lands on its own feed.
            Servers.await { landedOn() == 1L }
        } finally {
            Servers.send("PUT", "users/1", """{"strict_privacy_accepted": true}""")
        }
    }

    /** At start: a member who accepted the policy lands on the network's feed, or on the destination remembered from the last visit. */
    @Test
    fun signedInStartLandsOnTheLandingSpace() {
        Servers.saveSession()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.await { landedOn() == 1L }
        SharedPrefUtil.putString(SharedPrefsConfig.getStickyNavigationDestinationKey(1), JsonConverter.serializeStickyNavigationDestination(StickyNavigationDestination(12, null)))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.await { landedOn() == 12L }
        assertTrue(FragmentNavigator.isMainFragmentShowing)
    }

    /** The space the main container shows as its content (the landing space's screen), if any. */
    private fun landedOn() = (FragmentNavigator.mainFragment?.getCurrentChildFragment() as? SolmeBexFragment)?.space
}
