package com.syrino.android.features.content.polls.views.fragments.lists

import app.composer.ViewBindingProvider
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

/** The members who answered a poll publicly; [card] is the poll, given as the "card" argument. */
class PublicAnswerersFragment : MBFragment() {
    val card: PollCard
        get() = getArgumentSafe("card", PollCard(Tag.create()))

    /** The id of the space the poll belongs to (read once through [ViewBindingProvider] 3). */
    val spaceId by lazy { ViewBindingProvider(this, 3)() as Long }

    /** The poll an answerers list is about: the space that owns it. */
    class PollCard(val owningSpaceTag: Tag) : Serializable
}
