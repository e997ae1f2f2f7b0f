package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatToastBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A short notice shown over a chat. Its view is component_chat_toast, bound on first use through [ViewBindingLambda] 7. */
class ChatToastComponent(model: BaseComponentModel) : BaseComponent<ChatToastComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 7. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 7)() as ComponentChatToastBinding }

    override fun getLayoutResource() = R.layout.component_chat_toast

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
