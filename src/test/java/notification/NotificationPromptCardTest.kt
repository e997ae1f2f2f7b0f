/*
 * Presses the button on a large and a small notification prompt card, then waits for two
 * SmallDialog fragments, one per card. Afterwards each card must be neither completed nor in
 * transition, with its button enabled again. The server's fcm_installations list must still be
 * empty, so no registration reached it.
 */
package notification

import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.SmallNotificationPromptCard
import com.syrino.android.testing.Servers
import com.syrino.android.ui.dialogs.SmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationPromptCardTest {

    /** No Play services here: registering for push fails, so each card shows the error and can be pressed again. */
    @Test
    fun turnOnPushFromTheCards() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val cards = listOf(LargeNotificationPromptCard(activity), SmallNotificationPromptCard(activity))
        cards.forEach { it.button.performClick() }
        // Counting two dialogs shows that each card's failure was reported on its own.
        Servers.await { activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().size == 2 }
        cards.forEach { assertFalse(it.completed); assertFalse(it.inTransition); assertTrue(it.button.isEnabled) }
        // GET on the local API; an empty JSON array means that nothing was stored.
        assertEquals(0, Servers.get("fcm_installations").asJsonArray.size())
    }
}
