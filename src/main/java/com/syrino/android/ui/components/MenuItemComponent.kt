package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentMenuItemBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * One row of a menu. Its view is component_menu_item, bound on first use through [ViewBindingLambda] 17;
 * a [MenuItemModel] row shows its title and hears taps and long presses.
 */
class MenuItemComponent(model: BaseComponentModel) : BaseComponent<MenuItemComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 17. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 17)() as ComponentMenuItemBinding }

    override fun getLayoutResource() = R.layout.component_menu_item

    override fun onInitializeLayout(view: View) {
        val item = model as? MenuItemModel ?: return
        (view as ViewGroup).addView(TextView(view.context).apply { text = item.title })
        view.setOnClickListener { item.onClick?.accept(item) }
        view.setOnLongClickListener { item.onLongClick?.accept(item); item.onLongClick != null }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
