/*
 * Shows ReadyToGoDialog with an empty LiveBroadcast and no callbacks. It checks that the dialog's
 * lazy dismiss action and its error and success consumers fall back to default types. It then runs
 * ReadyToGoAction and waits until the dialog's tag is gone from the fragment manager.
 */
package livedialog

import android.os.Bundle
import app.consumers.EventConsumer
import app.dispatch4.DialogFollowUpAction
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.testing.Servers
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogCallbackProviderTest {

    /** A ready-to-go dialog given no callbacks falls back to ones that do nothing; Cancel just closes it. */
    @Test
    fun missingCallbacksFallBackToDefaults() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = ReadyToGoDialog().apply { arguments = Bundle().apply { putSerializable("live_broadcast", LiveBroadcast.empty()) } }
        // showNow commits at once, so the lazy values below are read on an added fragment.
        dialog.showNow(activity.supportFragmentManager, "ready")
        assertTrue(dialog.lazyDismissAction.value is DialogFollowUpAction)
        assertTrue(dialog.errorConsumer.value is EventConsumer && dialog.successConsumer.value is EventConsumer)
        // Dismissal may complete later on the main looper, so the test waits on the tag rather
        // than checking right away.
        ReadyToGoAction(dialog, 1).run()
        Servers.await { activity.supportFragmentManager.findFragmentByTag("ready") == null }
    }
}
