package com.syrino.android.features.feed.cards.prompt.profile.base.small

import com.syrino.android.app.models.strings.MNString
import java.io.Serializable

/** A small profile prompt card in the feed (its [title]); its view hears when the card's transition ends. */
class SmallIndividualPromptCard(val title: MNString) : Serializable {
    @Transient
    var onTransitionCleared: ((Boolean) -> Unit)? = null

    /** Ends the card's transition (its step's outcome was shown): its view redraws, animated when [animate]. */
    fun clearTransitionState(animate: Boolean) {
        onTransitionCleared?.invoke(animate)
    }
}
