package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A row that draws nothing and takes no space, for list items that must not be shown. */
class EmptyComponent(model: EmptyModel) : BaseComponent<EmptyComponent, EmptyModel>(model) {

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = View(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
