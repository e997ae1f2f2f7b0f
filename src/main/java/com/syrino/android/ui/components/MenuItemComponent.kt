package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentMenuItemBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** One row of a menu. Its view is component_menu_item, bound on first use through [ViewBindingLambda] 17. */
class MenuItemComponent(model: BaseComponentModel) : BaseComponent<MenuItemComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 17. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 17)() as ComponentMenuItemBinding }

    override fun getLayoutResource() = R.layout.component_menu_item

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
