package com.syrino.android.features.chat.component

import android.view.View
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** Model of a [ConversationListItemComponent]: the conversation of one row of the chat list. */
class ConversationListItemModel : BaseComponentModel() {
    lateinit var conversation: Conversation

    val hasConversation: Boolean get() = this::conversation.isInitialized

    /** Runs [handler] when the row is tapped. */
    @JvmName("setOnRowClickHandler")
    fun setOnClickHandler(handler: (View) -> Unit) {
        onClickHandler = handler
    }
}
