/*
 * Builds a full-width TextView in code whose text is fixed when it is created. Populating and
 * rendering change nothing, and showing or hiding the line is not done here.
 */
package com.syrino.android.features.chat.component.detail

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/** The "Someone is typing…" line above a chat's composer. */
class ChatTypingComponent(model: ChatTypingModel) : BaseComponent<ChatTypingComponent, ChatTypingModel>(model) {

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = TextView(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The text is set once here because onPopulateView does nothing; it never depends on the
        // model.
        setText(R.string.someone_is_typing)
    }

    override fun onInitializeLayout(view: View) {
        withHorizontalPaddingRes(R.dimen.pixel_16dp)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
