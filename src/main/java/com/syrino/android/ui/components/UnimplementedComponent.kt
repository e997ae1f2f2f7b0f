package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentUnimplementedBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The placeholder shown for a component type the app cannot show. Its view is component_unimplemented, bound on first use through [ViewBindingLambda] 27. */
class UnimplementedComponent(model: BaseComponentModel) : BaseComponent<UnimplementedComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 27. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 27)() as ComponentUnimplementedBinding }

    override fun getLayoutResource() = R.layout.component_unimplemented

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
