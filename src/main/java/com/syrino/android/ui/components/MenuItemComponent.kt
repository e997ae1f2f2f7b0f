package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.ui.components.todo_base.BaseComponent

/** Shows a [MenuItemModel]: its title, tappable (and long-pressable). */
class MenuItemComponent(model: MenuItemModel) : BaseComponent<MenuItemComponent, MenuItemModel>(model) {
    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = TextView(parent.context).apply {
        text = model.title
        setOnClickListener { model.onClick?.accept(model) }
        setOnLongClickListener { model.onLongClick?.accept(model); model.onLongClick != null }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
