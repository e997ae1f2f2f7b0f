package com.syrino.android.features.chat.component.detail

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** Model of a [ChatAttributionComponent]: who sent a chat message ([member]) and when ([timestamp], ISO-8601). */
class ChatAttributionModel : BaseComponentModel() {
    var member: PersonThinData = PersonThinData()
    var hasTimestamp: Boolean = true
    var timestamp: String = ""
}
