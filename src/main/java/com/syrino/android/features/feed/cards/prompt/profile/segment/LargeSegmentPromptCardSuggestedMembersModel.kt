package com.syrino.android.features.feed.cards.prompt.profile.segment

import com.syrino.android.data.models.shared.Avatar
import java.io.Serializable

/** The avatars of members suggested on a large segment prompt card, page by page, and whether more pages follow. */
class LargeSegmentPromptCardSuggestedMembersModel : Serializable {
    private val items = ArrayList<Avatar>()
    private var hasNext = true

    fun getItems(): MutableList<Avatar> = items

    fun setHasNext(value: Boolean) {
        hasNext = value
    }

    fun hasNext(): Boolean = hasNext
}
