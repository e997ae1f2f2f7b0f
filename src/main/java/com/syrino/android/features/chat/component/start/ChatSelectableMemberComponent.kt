/*
 * Inflates the shared body-text layout and binds it lazily through AutoComponentViewBinding. It
 * styles the text on render, and on populate writes the member's name with a check-mark prefix and
 * sets the row's enabled state and alpha from the model.
 */
package com.syrino.android.features.chat.component.start

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.databinding.ComponentBodyTextBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A start-chat picker row: the member's name, a check mark before it when selected, greyed out
 * and not tappable when disabled.
 */
class ChatSelectableMemberComponent(model: ChatSelectableMemberModel) :
    BaseComponent<ChatSelectableMemberComponent, ChatSelectableMemberModel>(model) {

    private val b by AutoComponentViewBinding(this) { ComponentBodyTextBinding.bind(it) }

    override fun getLayoutResource() = R.layout.component_body_text

    override fun onInitializeLayout(view: View) {
        val padding = view.resources.getDimensionPixelSize(R.dimen.pixel_16dp)
        view.setPadding(padding, padding, padding, padding)
    }

    override fun onRenderLayout() {
        TextStyle.TEXT_STYLE_3_REGULAR.applyTo(b.bodyText)
    }

    override fun onPopulateView() {
        // E.g. a selected member "N" shows "✓ N" (U+2713 plus a space); unselected shows just "N".
        b.bodyText.text = (if (model.isSelected) "\u2713 " else "") + model.memberData.fullName
        // Each populate sets both enabled and alpha, so a row re-enabled in the model returns to
        // tappable and alpha 1. A disabled row is untappable at alpha 0.4.
        rootView.isEnabled = !model.isDisabled
        rootView.alpha = if (model.isDisabled) 0.4f else 1f
    }
}
