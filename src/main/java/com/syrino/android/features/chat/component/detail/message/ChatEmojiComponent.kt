package com.syrino.android.features.chat.component.detail.message

import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import com.syrino.android.features.chat.component.detail.ChatMessageModel

/** An emoji-only message of the legacy chat list, drawn three times the text size. */
class ChatEmojiComponent(model: ChatMessageModel) : ChatMessageComponent<ChatEmojiComponent>(model) {
    override fun text(): CharSequence = SpannableString(html()).apply { setSpan(RelativeSizeSpan(3f), 0, length, 0) }
}
