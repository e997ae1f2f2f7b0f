package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentDropdownBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A field that opens a list of choices. Its view is component_dropdown, bound on first use through [ViewBindingLambda] 11. */
class DropdownComponent(model: BaseComponentModel) : BaseComponent<DropdownComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 11. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 11)() as ComponentDropdownBinding }

    override fun getLayoutResource() = R.layout.component_dropdown

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
