package com.syrino.android.features.carousel.populators

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.models.utils.MoreMenuResult
import java.io.Serializable

/** Fills the discovery carousel's post cards and applies what their more-menus report. */
class PostCardPopulator : Serializable {
    /** The post cards the carousel shows. */
    val cards: MutableList<PostCard> = mutableListOf()

    /** Runs after the cards changed, so the carousel redraws. */
    var onCardsChanged: MNAction? = null

    companion object {
        /**
         * Applies a post card's more-menu [result]: 6 (edit) opens the post editor, 7 (deleted) and
         * 10 (creator blocked) drop the card, 0 (cancelled) changes nothing, anything else redraws.
         */
        @JvmStatic
        fun onMoreMenuResult(populator: PostCardPopulator, card: PostCard, result: MoreMenuResult) {
            when (result.menuAction) {
                0 -> return
                6 -> return PostFragment.fromPostCard(card).show()
                7, 10 -> populator.cards.removeAll { it.id == card.id }
            }
            MNCallback.safeInvoke(populator.onCardsChanged)
        }
    }
}
