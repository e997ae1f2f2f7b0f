package com.syrino.android.features.chat.component.detail

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** Model of a [ChatTypingComponent]; shown (not gone) while someone in the chat is typing. */
class ChatTypingModel : BaseComponentModel()
