/*
 * Checks, under Robolectric, that a large transition prompt view runs its card's action once when
 * the button is clicked and swaps the button for a check mark. It then checks that, once the main
 * looper has advanced 2000 ms, the card is out of transition and the button shows again.
 */
package com.syrino.android.features.feed

import android.os.Looper
import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PromptCardTest {
    /** The prompt's button runs its action (PromptCardAction 0), shows the check, and the card clears 2 s later (1). */
    @Test
    fun thePromptButtonRunsTheCardActionThenClearsTheTransition() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var runs = 0
        // The action counts its calls in runs, so the assertion below can tell a single run from
        // none or a repeat.
        val card = LargeIndividualPromptCard(MNString.fromString("Complete your profile"), MNAction { runs++ })
        val view = LargeTransitionPromptView(activity).apply { populate(card) }
        activity.setContentView(view)
        view.binding.promptActionButton.performClick()
        assertEquals(1, runs)
        assertEquals(View.VISIBLE, view.progressButtonBinding.progressCheck.visibility)
        assertEquals(View.GONE, view.binding.promptActionButton.visibility)
        // Robolectric's paused main looper runs delayed work only when told to, so idling for 2000
        // ms reaches the clearing step without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertEquals(false, card.isInTransition)
        assertEquals(View.VISIBLE, view.binding.promptActionButton.visibility)
    }
}
