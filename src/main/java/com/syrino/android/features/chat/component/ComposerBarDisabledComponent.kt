/*
 * Inflates the disabled-composer layout, keeps its message text view, and sets that view's text
 * from the model's string resource on each populate.
 */
package com.syrino.android.features.chat.component

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/** The bar that replaces the chat composer when messages cannot be sent, telling why. */
class ComposerBarDisabledComponent(model: ComposerBarDisabledModel) :
    BaseComponent<ComposerBarDisabledComponent, ComposerBarDisabledModel>(model) {

    private lateinit var messageText: TextView

    override fun getLayoutResource() = R.layout.component_composer_bar_disabled

    override fun onInitializeLayout(view: View) {
        // messageText is lateinit, so a populate that ran before this lookup would throw.
        messageText = view.findViewById(R.id.disabled_message_text)
    }

    override fun onPopulateView() {
        // 0 means no message was set, which is the model's default, so the text keeps what the
        // layout gives it.
        if (model.messageRes != 0) messageText.setText(model.messageRes)
    }

    override fun onRenderLayout() = Unit
}
