package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Binds link messages that carry an embedded link preview in the legacy chat list: the message's
 * text with its link (the legacy list draws no preview card).
 */
class LegacyChatBinder : ComponentBinder<Conversation>() {
    override fun canBind(data: Conversation) = data.messageData.type == "link" && data.messageData.hasEmbeddedLink

    override fun createComponent(): BaseComponent<*, *> = ChatLinkComponent(ChatMessageModel())

    override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
        val model = (component as ChatLinkComponent).model
        model.setMessage(data.messageData)
        model.markDirty()
    }

    override fun toString() = "Chat Embedded Link Binder"
}
