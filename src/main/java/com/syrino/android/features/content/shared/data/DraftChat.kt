package com.syrino.android.features.content.shared.data

/** What the chat composer holds before sending: the message text, as HTML. */
class DraftChat(var text: String = "")
