package com.syrino.android.features.chat.fragments

import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.component.detail.ChatTypingModel

/**
 * Runs 30 s after a typing [event] in the chat screen: the event expires in [model], and the
 * typing line is hidden once nobody is typing ([kind] 0 is the only use).
 */
class TypingClearRunnable(
    private val model: ChatTypingModel,
    private val event: TypingEventData,
    private val kind: Int
) : Runnable {
    override fun run() {
        model.expireTypingEvent(event)
        model.toggleGone(!model.anyUsersTyping)
        model.markDirty()
    }
}
