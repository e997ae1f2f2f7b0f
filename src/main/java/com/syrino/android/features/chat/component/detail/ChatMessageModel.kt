package com.syrino.android.features.chat.component.detail

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Model of one message row of the legacy chat list: the [message] shown, whether its bubble has a
 * shadow, and what a tap on a link in it does.
 */
class ChatMessageModel : BaseComponentModel() {
    var message: ChatMessageData = ChatMessageData()
        private set
    var hasShadow = false
    var onLinkClicked: MNConsumer<String>? = null
        private set

    fun setMessage(message: ChatMessageData) {
        this.message = message
    }

    fun setOnLinkClickedHandler(handler: MNConsumer<String>) {
        onLinkClicked = handler
    }
}
