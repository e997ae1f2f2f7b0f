package com.syrino.android.features.feed.cards.prompt.profile.location

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The members the location prompt suggests once the member's place is set: others living in the same place. */
class LargeLocationPromptCardSuggestedMembersModel {
    private val items = mutableListOf<Avatar>()
    var hasNext = true
        private set

    fun getItems(): MutableList<Avatar> = items

    /** Loads the members who live where the user does (one page) into the items; [onSuccess] hears how many. */
    fun fetchNext(handler: SubscriptionHandler?, onSuccess: MNConsumer<Any?>, onError: MNConsumer<Any?>) {
        if (!hasNext) return onSuccess.accept(0)
        val user = User.current()
        NetworkPresenter.getMembers(handler, false, { members ->
            val near = members.filter { it.id != user.id && it.location.isNotBlank() && it.location == user.location }
            items.addAll(near.map { Avatar.createForPerson(it) })
            hasNext = false
            onSuccess.accept(near.size)
        }, { onError.accept(it) })
    }
}
