package com.syrino.android.features.chat.component.detail.message

import com.syrino.android.features.chat.component.detail.ChatMessageModel

/** A file message of the legacy chat list: the file's name. */
class ChatFileComponent(model: ChatMessageModel) : ChatMessageComponent<ChatFileComponent>(model) {
    override fun text(): CharSequence = model.message.fileName
}
