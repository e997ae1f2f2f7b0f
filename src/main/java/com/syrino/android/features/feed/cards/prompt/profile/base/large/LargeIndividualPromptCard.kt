package com.syrino.android.features.feed.cards.prompt.profile.base.large

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import java.io.Serializable

/**
 * A large profile prompt card in the feed (e.g. "Complete your profile"): its [title] and the
 * [action] its button runs. While the action's outcome shows, the card is in transition; clearing
 * that state shows the prompt again and tells its view through [onTransitionChanged].
 */
open class LargeIndividualPromptCard(val title: MNString, val action: MNAction) : Serializable {
    var isInTransition = false
        private set

    @Transient
    var onTransitionChanged: (() -> Unit)? = null

    fun startTransition() {
        isInTransition = true
        onTransitionChanged?.invoke()
    }

    fun clearTransitionState() {
        isInTransition = false
        onTransitionChanged?.invoke()
    }
}
