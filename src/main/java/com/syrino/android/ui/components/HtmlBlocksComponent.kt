package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentHtmlBlocksBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A column of blocks rendered from HTML. Its view is component_html_blocks, bound on first use through [ViewBindingLambda] 13. */
class HtmlBlocksComponent(model: BaseComponentModel) : BaseComponent<HtmlBlocksComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 13. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 13)() as ComponentHtmlBlocksBinding }

    override fun getLayoutResource() = R.layout.component_html_blocks

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
