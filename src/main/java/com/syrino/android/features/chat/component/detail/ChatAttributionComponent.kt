/*
 * Builds one full-width TextView in code and writes the sender line into it. It adds a relative
 * time only when the model has a non-empty timestamp, and it wires a tap on the line to the
 * model's profile handler.
 */
package com.syrino.android.features.chat.component.detail

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * The sender line above a chat message: the member's full name, followed by how long ago the
 * message was sent when timestamps are on.
 */
class ChatAttributionComponent(model: ChatAttributionModel) :
    BaseComponent<ChatAttributionComponent, ChatAttributionModel>(model) {

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = TextView(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onInitializeLayout(view: View) {
        withVerticalPaddingRes(R.dimen.pixel_4dp)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // E.g. name "N" with a timestamp gives "N · " followed by TimeKeeper's relative text. An
        // empty timestamp, or hasTimestamp false, leaves just "N".
        val name = model.member.fullName
        (rootView as TextView).text = if (model.hasTimestamp && model.timestamp.isNotEmpty()) {
            "$name · ${TimeKeeper.getInstance().getRelativeDeltaString(model.timestamp)}"
        } else name
        // The handler is read at populate time, but model.member.id is read at tap time, so the
        // tap reports whoever the model holds then.
        model.onUserProfileClickHandler?.let { handler -> rootView.setOnClickListener { handler(model.member.id) } }
    }
}
