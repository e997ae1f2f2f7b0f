package com.syrino.android.ui.components.headers

import android.view.View
import androidx.annotation.DrawableRes
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Model of an [AvatarHeaderComponent]: a large avatar (a person's or a picture's), a title with an
 * optional icon after it (e.g. muted), and which live state the avatar follows.
 */
class AvatarHeaderModel : BaseComponentModel() {
    var title: String = ""
        private set
    var avatarUrl: String? = null
        private set
    @DrawableRes
    var iconImage: Int? = null
        private set
    var updateTrackingMode = Avatar.UpdateTrackingMode.NONE
        private set

    fun setTitle(title: String) {
        this.title = title
    }

    /** Shows [person]'s picture and name. */
    fun setPerson(person: PersonThinData?) {
        avatarUrl = person?.avatarUrl
        if (person != null) title = person.fullName
    }

    fun setAvatarUrl(url: String?) {
        avatarUrl = url
    }

    fun setIconImage(@DrawableRes resId: Int?) {
        iconImage = resId
    }

    fun setUpdateTrackingMode(mode: Avatar.UpdateTrackingMode) {
        updateTrackingMode = mode
    }

    /** Runs [handler] on a tap of the header. */
    @JvmName("setOnHeaderClickHandler")
    fun setOnClickHandler(handler: (View) -> Unit) {
        onClickHandler = handler
    }
}
