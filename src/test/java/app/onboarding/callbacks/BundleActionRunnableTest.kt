/*
 * Runs BundleActionRunnable with three of its type codes after a MainActivity with a restored
 * session has finished its launch. Each case builds the runnable from an id, a target and a type,
 * and calls run() directly on the test thread. It then checks the resulting state of the target: a
 * flag set by an action, the id stored on a search model, or a dialog shown for an overlay.
 */
package app.onboarding.callbacks

import android.app.AlertDialog
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.testing.Servers
import com.syrino.android.ui.overlays.ComponentOverlay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BundleActionRunnableTest {

    /** The follow-up runs (0); the search is scoped (2); a tooltip overlay shows (3). Type 1 runs from a profile (ProfileScreensTest). */
    @Test
    fun shortcutsOpenListsScopeSearchAndShowOverlays() {
        Servers.start()
        // Network 1 plus a token keyed by 1 give the activity a stored session to restore on
        // launch.
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Net")))
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to "tok-ada-restore")))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        var followedUp = false
        BundleActionRunnable(4L, MNAction { followedUp = true }, 0).run()
        assertTrue(followedUp)

        val search = SearchFragmentModel()
        // The id passed first (12) is expected to end up as the search model's spaceId.
        BundleActionRunnable(12L, search, 2).run()
        assertEquals(12L, search.spaceId)

        val tooltip = FrameLayout(activity).apply { addView(TextView(activity).apply { text = "Tap to cheer" }) }
        BundleActionRunnable(5L, ComponentOverlay(tooltip, Gravity.BOTTOM), 3).run()
        // Draining the looper lets the overlay's dialog appear; it is then read back as the most
        // recent dialog shown.
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The Gravity.BOTTOM given to ComponentOverlay must reach the dialog window's layout
        // attributes.
        assertEquals(Gravity.BOTTOM, dialog.window!!.attributes.gravity)
        // The tooltip must be attached to a parent and have clipChildren turned off, so content
        // drawn beyond its children's bounds is not cut.
        assertTrue(tooltip.parent != null && !tooltip.clipChildren)
    }
}
