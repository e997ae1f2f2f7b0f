package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentToastBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A short notice shown in a screen. Its view is component_toast, bound on first use through [ViewBindingLambda] 25. */
class ToastComponent(model: BaseComponentModel) : BaseComponent<ToastComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 25. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 25)() as ComponentToastBinding }

    override fun getLayoutResource() = R.layout.component_toast

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
