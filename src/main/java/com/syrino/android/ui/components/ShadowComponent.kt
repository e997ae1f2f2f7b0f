package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentShadowBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A thin shadow line separating sections. Its view is component_shadow, bound on first use through [ViewBindingLambda] 21. */
class ShadowComponent(model: BaseComponentModel) : BaseComponent<ShadowComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 21. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 21)() as ComponentShadowBinding }

    override fun getLayoutResource() = R.layout.component_shadow

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
