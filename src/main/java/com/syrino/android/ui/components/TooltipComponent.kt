package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentTooltipBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A tooltip bubble. Its view is component_tooltip, bound on first use through [ViewBindingLambda] 26. */
class TooltipComponent(model: BaseComponentModel) : BaseComponent<TooltipComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 26. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 26)() as ComponentTooltipBinding }

    override fun getLayoutResource() = R.layout.component_tooltip

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
