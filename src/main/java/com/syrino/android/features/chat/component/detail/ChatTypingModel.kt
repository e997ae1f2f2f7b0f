package com.syrino.android.features.chat.component.detail

import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Model of a [ChatTypingComponent]; shown (not gone) while someone in the chat is typing. It keeps
 * each typing member's latest event; a member stops counting when they stop typing or when that
 * event expires ([expireTypingEvent]) with no newer one.
 */
class ChatTypingModel : BaseComponentModel() {
    private val typing = HashMap<Long, TypingEventData>()

    /** Whether any member is typing now. */
    val anyUsersTyping: Boolean get() = typing.isNotEmpty()

    /** Takes in a member's typing (or stopped-typing) [event]. */
    fun processTypingEvent(event: TypingEventData) {
        if (event.typing) typing[event.userId] = event else typing.remove(event.userId)
    }

    /** [event] is old now: its member stops counting unless a newer event came from them. */
    fun expireTypingEvent(event: TypingEventData) {
        if (typing[event.userId] === event) typing.remove(event.userId)
    }
}
