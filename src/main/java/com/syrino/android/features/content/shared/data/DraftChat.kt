package com.syrino.android.features.content.shared.data

/** What the chat composer holds before sending: the message text, as HTML, and the address of an uploaded photo. */
class DraftChat(var text: String = "", var assetUrl: String = "") {
    /** Whether something has been written or attached that would be lost by leaving. */
    val isDirty: Boolean get() = text.isNotBlank() || assetUrl.isNotEmpty()
}
