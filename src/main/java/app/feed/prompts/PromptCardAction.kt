/*
 * Wraps one of two prompt-card steps as a serializable MNAction chosen by kind. Kind 0 passes the
 * view and card to LargeTransitionPromptView.handleCardAction. Any other kind posts
 * card.clearTransitionState() on the view's binding root with a delay of 2000.
 */
package app.feed.prompts

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.safePost
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView

import java.io.Serializable

class PromptCardAction(private val promptView: LargeTransitionPromptView, private val card: LargeIndividualPromptCard, private val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> LargeTransitionPromptView.handleCardAction(promptView, card)
            else -> promptView.binding.root.safePost({ card.clearTransitionState() }, 2000)
        }
    }
}
