package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentLinkBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A tappable link row with a title and an optional subtitle. Its view is component_link, bound on first use through [ViewBindingLambda] 16. */
class LinkComponent(model: BaseComponentModel) : BaseComponent<LinkComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 16. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 16)() as ComponentLinkBinding }

    override fun getLayoutResource() = R.layout.component_link

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
