package com.syrino.android.features.content.shared.data

/** What the chat composer holds before sending: the message text, as HTML. */
class DraftChat(var text: String = "") {
    /** Whether something has been written that would be lost by leaving. */
    val isDirty: Boolean get() = text.isNotBlank()
}
