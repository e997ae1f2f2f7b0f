package com.syrino.android.features.chat.component.detail

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** Model of a [ChatSeparatorComponent]: the ISO-8601 [timestamp] a run of chat messages starts at. */
class ChatSeparatorModel : BaseComponentModel() {
    var hasTimestamp: Boolean = true
    var timestamp: String = ""
    var hasShadow: Boolean = false
}
