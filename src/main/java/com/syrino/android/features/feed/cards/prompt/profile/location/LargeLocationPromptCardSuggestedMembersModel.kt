package com.syrino.android.features.feed.cards.prompt.profile.location

import app.dispatch4.CallbackDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * The avatars of members suggested on a large location prompt card once the member's place is set (others
 * living in the same place), page by page, and whether more pages follow.
 */
class LargeLocationPromptCardSuggestedMembersModel : Serializable {
    private val items = ArrayList<Avatar>()
    private var hasNext = true

    fun getItems(): MutableList<Avatar> = items

    fun setHasNext(value: Boolean) {
        hasNext = value
    }

    fun hasNext(): Boolean = hasNext

    /** Loads the members who live where the user does into the items (CallbackDispatcher 4); [onSuccess] hears how many. */
    fun fetchNext(handler: SubscriptionHandler?, onSuccess: MNConsumer<Any?>, onError: MNConsumer<Any?>) {
        if (!hasNext) return onSuccess.accept(0)
        val user = User.current()
        NetworkPresenter.getMembers(handler, false, { members ->
            val near = members.filter { it.id != user.id && it.location.isNotBlank() && it.location == user.location }
            CallbackDispatcher(4, this, onSuccess).accept(ListData(near))
        }, { onError.accept(it) })
    }
}
