package com.syrino.android.features.feed.cards.prompt.profile.base.large.transition

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.feed.prompts.ActionRunnerLambda
import app.feed.prompts.PromptCardAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.databinding.ViewLargeTransitionPromptBinding
import com.syrino.android.databinding.ViewProgressButtonBinding
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard

/**
 * Shows a [LargeIndividualPromptCard]: its title and action button; once the button is tapped,
 * the progress button in its place shows the success check until the card's transition clears.
 */
class LargeTransitionPromptView(context: Context) : FrameLayout(context) {
    val binding = ViewLargeTransitionPromptBinding.inflate(LayoutInflater.from(context), this, true)
    val progressButtonBinding: ViewProgressButtonBinding
        get() = binding.progressButton

    /** Shows [card]; its button runs the card's action through [PromptCardAction] 0. */
    fun populate(card: LargeIndividualPromptCard) {
        binding.promptTitle.text = card.title.get(context)
        binding.promptActionButton.text = card.title.get(context)
        val onTap = ActionRunnerLambda(0, PromptCardAction(this, card, 0))
        binding.promptActionButton.setOnClickListener { onTap() }
        card.onTransitionChanged = { showState(card) }
        showState(card)
    }

    private fun showState(card: LargeIndividualPromptCard) {
        binding.promptActionButton.visibility = if (card.isInTransition) View.GONE else View.VISIBLE
        progressButtonBinding.root.visibility = if (card.isInTransition) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Runs [card]'s action with the card in transition: the progress button shows the success
         * check, and [PromptCardAction] 1 clears the transition 2 s later.
         */
        @JvmStatic
        fun handleCardAction(view: LargeTransitionPromptView, card: LargeIndividualPromptCard) {
            card.startTransition()
            MNCallback.safeInvoke(card.action)
            view.progressButtonBinding.progressSpinner.visibility = View.GONE
            view.progressButtonBinding.progressCheck.visibility = View.VISIBLE
            PromptCardAction(view, card, 1).run()
        }
    }
}
