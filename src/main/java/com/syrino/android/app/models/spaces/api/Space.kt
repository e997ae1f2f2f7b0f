package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.SpaceTheme
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler

/** A space inside a network (a group, a course...): an owner of content with its own theme. */
interface Space : OwnableSpace {
    override val name: String

    /** The space's avatar for light backgrounds; empty when it has none. */
    val lightAvatarUrl: String

    val theme: SpaceTheme

    /** The signed-in member joins the space; then [onJoined], or [onError] when the server refuses. */
    fun join(handler: SubscriptionHandler?, onJoined: MNAction, onError: MNConsumer<in CommandError>) =
        NetworkPresenter.joinSpace(handler, id, onJoined, onError)
}
