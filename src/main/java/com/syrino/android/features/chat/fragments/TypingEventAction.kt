package com.syrino.android.features.chat.fragments

import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.component.detail.ChatTypingModel

/**
 * Runs after a typing [event] has had its time in the legacy chat screen: the event expires in
 * [model], and the typing line is hidden once nobody is typing ([kind] 1 is the only use).
 */
class TypingEventAction(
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
