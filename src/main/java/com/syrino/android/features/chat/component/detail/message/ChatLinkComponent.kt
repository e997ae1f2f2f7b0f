package com.syrino.android.features.chat.component.detail.message

import com.syrino.android.features.chat.component.detail.ChatMessageModel

/** A link message (without an embedded preview) of the legacy chat list: its text, else the link. */
class ChatLinkComponent(model: ChatMessageModel) : ChatMessageComponent<ChatLinkComponent>(model) {
    override val hasLinks = true

    override fun text(): CharSequence = html().ifEmpty { model.message.link }
}
