package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSwitchBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A labelled on/off switch row. Its view is component_switch, bound on first use through [ViewBindingLambda] 23. */
class SwitchComponent(model: BaseComponentModel) : BaseComponent<SwitchComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 23. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 23)() as ComponentSwitchBinding }

    override fun getLayoutResource() = R.layout.component_switch

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
