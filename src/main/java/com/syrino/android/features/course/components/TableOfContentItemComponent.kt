package com.syrino.android.features.course.components

import android.view.View
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentTableOfContentItemBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** One entry of a course's table of contents. Its view is component_table_of_content_item; it is bound on first use through [ViewBindingProvider] 16. */
class TableOfContentItemComponent(model: BaseComponentModel) : BaseComponent<TableOfContentItemComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made on first read by [ViewBindingProvider] 16. */
    val binding by lazy { ViewBindingProvider(this, 16)() as ComponentTableOfContentItemBinding }

    override fun getLayoutResource() = R.layout.component_table_of_content_item

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
