package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel

/**
 * Runs [handler] with the button's own model on a tap (the chat screens' buttons that change
 * their own text, e.g. the conversation starter button).
 */
fun ButtonModel.setOnClickHandler(handler: MNConsumer<ButtonModel>) {
    onClickHandler = { handler.accept(this) }
}
