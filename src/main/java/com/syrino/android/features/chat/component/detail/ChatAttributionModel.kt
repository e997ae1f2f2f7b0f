package com.syrino.android.features.chat.component.detail

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** Model of a [ChatAttributionComponent]: who sent a chat message ([member]) and when ([timestamp], ISO-8601). */
class ChatAttributionModel : BaseComponentModel() {
    var member: PersonThinData = PersonThinData()
    var hasTimestamp: Boolean = true
    var timestamp: String = ""
    var hasShadow: Boolean = false
    /** Which live state the sender's avatar follows. */
    var updateTrackingMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.NONE
    /** Runs with the sender's user id when their name is tapped. */
    var onUserProfileClickHandler: ((Long) -> Unit)? = null
}
