package com.syrino.android.ui.components

import android.view.View
import androidx.annotation.ColorRes
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Model of an [AvatarBarComponent]: the members to show (a list of [Avatar]s), whether names are
 * shown in full, whether a "See more" item ends the row, which live state the avatars follow,
 * the background, and the avatar and "See more" tap listeners.
 */
class AvatarBarModel : BaseComponentModel() {
    var dataSource: LegacyIndexablePageableModel? = null
        @JvmName("assignDataSource") set
    var showFullName = false
        private set
    var showSeeMore = false
        private set
    var avatarIndicatorMode = Avatar.UpdateTrackingMode.NONE
        @JvmName("assignAvatarIndicatorMode") set
    @ColorRes
    var backgroundColorRes = 0
        private set

    var onAvatarClickListener: ((View, Avatar) -> Unit)? = null
    var onSeeMoreClickListener: ((View) -> Unit)? = null

    /** Runs [listener] with the tapped member's avatar. */
    @JvmName("setOnAvatarTapListener")
    fun setOnAvatarClickListener(listener: (Avatar) -> Unit) {
        onAvatarClickListener = { _, avatar -> listener(avatar) }
    }

    /** Runs [listener] when "See more" is tapped. */
    @JvmName("setOnSeeMoreTapListener")
    fun setOnSeeMoreClickListener(listener: (View) -> Unit) {
        onSeeMoreClickListener = listener
    }

    fun setDataSource(source: LegacyIndexablePageableModel) {
        dataSource = source
        markDirty()
    }

    fun setShowFullName(show: Boolean) {
        showFullName = show
    }

    fun setShowSeeMore(show: Boolean) {
        showSeeMore = show
    }

    fun setAvatarIndicatorMode(mode: Avatar.UpdateTrackingMode) {
        avatarIndicatorMode = mode
    }

    fun setBackgroundColorRes(@ColorRes colorRes: Int) {
        backgroundColorRes = colorRes
    }

    fun toggleVisible(visible: Boolean) = toggleGone(!visible)
}
