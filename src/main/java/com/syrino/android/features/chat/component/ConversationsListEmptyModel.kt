package com.syrino.android.features.chat.component

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** Model of a [ConversationsListEmptyComponent]: whether its "start a new chat" button may be used. */
class ConversationsListEmptyModel : BaseComponentModel() {
    var isEnabled = true
        private set

    fun markEnabled(enabled: Boolean) {
        isEnabled = enabled
        markDirty()
    }
}
