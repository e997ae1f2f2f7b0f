package com.syrino.android.features.feed.cards.prompt.profile.base.small.complete

import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.syrino.android.databinding.ViewSmallCompletePromptBinding

/** A small profile prompt whose step is done: its progress button shows the success check. */
class SmallCompletePromptView(context: Context) : FrameLayout(context) {
    val binding = ViewSmallCompletePromptBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.smallBuilderCompleteImageView.progressSpinner.visibility = View.GONE
        binding.smallBuilderCompleteImageView.progressCheck.visibility = View.VISIBLE
    }

    /** Shows the completed [card]: its title is what the check is announced as. */
    fun populateFromPrompt(card: SmallIndividualPromptCard) {
        contentDescription = card.title.get(context)
        visibility = View.VISIBLE
    }
}
