package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSimpleMemberListItemBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A plain member row. Its view is component_simple_member_list_item, bound on first use through [ViewBindingLambda] 22. */
class SimpleMemberListItemComponent(model: BaseComponentModel) : BaseComponent<SimpleMemberListItemComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 22. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 22)() as ComponentSimpleMemberListItemBinding }

    override fun getLayoutResource() = R.layout.component_simple_member_list_item

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
