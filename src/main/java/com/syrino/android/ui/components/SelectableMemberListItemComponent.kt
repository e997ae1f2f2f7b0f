package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSelectableMemberListItemBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A member row that can be selected. Its view is component_selectable_member_list_item, bound on first use through [ViewBindingLambda] 20. */
class SelectableMemberListItemComponent(model: BaseComponentModel) : BaseComponent<SelectableMemberListItemComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 20. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 20)() as ComponentSelectableMemberListItemBinding }

    override fun getLayoutResource() = R.layout.component_selectable_member_list_item

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
