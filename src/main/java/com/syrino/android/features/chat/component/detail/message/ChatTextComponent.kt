package com.syrino.android.features.chat.component.detail.message

import com.syrino.android.features.chat.component.detail.ChatMessageModel

/** A text message of the legacy chat list; its links call the model's link handler. */
class ChatTextComponent(model: ChatMessageModel) : ChatMessageComponent<ChatTextComponent>(model) {
    override val hasLinks = true

    override fun text() = html()
}
