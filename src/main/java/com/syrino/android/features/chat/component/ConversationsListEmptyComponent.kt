package com.syrino.android.features.chat.component

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * What the chat list shows while it has no conversations: a short text and a "start a new chat"
 * button running the model's click handler, shown only while the model is enabled.
 */
class ConversationsListEmptyComponent(model: ConversationsListEmptyModel) :
    BaseComponent<ConversationsListEmptyComponent, ConversationsListEmptyModel>(model) {

    private val button: Button get() = (rootView as ViewGroup).getChildAt(1) as Button

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(TextView(context).apply { setText(R.string.no_conversations_yet) })
        addView(Button(context).apply { setText(R.string.start_new_chat) })
    }

    override fun onInitializeLayout(view: View) {
        withPaddingRes(R.dimen.pixel_16dp)
    }

    override fun onRenderLayout() {
        // Only the button starts a chat, not a tap anywhere on the empty state.
        rootView.setOnClickListener(null)
        rootView.isClickable = false
        button.visibility = if (model.isEnabled) View.VISIBLE else View.GONE
        button.setOnClickListener { view -> model.onClickHandler?.invoke(view) }
    }

    override fun onPopulateView() = Unit
}
