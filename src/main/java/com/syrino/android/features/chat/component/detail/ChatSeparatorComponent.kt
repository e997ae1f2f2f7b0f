package com.syrino.android.features.chat.component.detail

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * The time separator above a run of chat messages: how long ago the run started, centred; empty
 * when timestamps are off or the time is unknown.
 */
class ChatSeparatorComponent(model: ChatSeparatorModel) :
    BaseComponent<ChatSeparatorComponent, ChatSeparatorModel>(model) {

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = TextView(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER_HORIZONTAL
    }

    override fun onInitializeLayout(view: View) {
        withVerticalPaddingRes(R.dimen.pixel_8dp)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        (rootView as TextView).text = if (model.hasTimestamp && model.timestamp.isNotEmpty()) {
            TimeKeeper.getInstance().getRelativeDeltaString(model.timestamp)
        } else ""
    }
}
