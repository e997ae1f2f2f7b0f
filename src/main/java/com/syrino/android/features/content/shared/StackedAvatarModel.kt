package com.syrino.android.features.content.shared

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** What a [StackedAvatarComponent] shows: the avatars at [avatarUrls], and [isFollowing] marks a followed member. */
class StackedAvatarModel(var avatarUrls: List<String>, val isFollowing: Boolean = false) : BaseComponentModel() {

    /** Runs [action] when the avatars are tapped. */
    fun setOnClickHandler(action: MNAction) {
        onClickHandler = { action.run() }
    }
}
