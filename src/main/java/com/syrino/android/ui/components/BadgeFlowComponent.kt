package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBadgeFlowBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A row of badges that wraps onto further lines. Its view is component_badge_flow, bound on first use through [ViewBindingLambda] 3. */
class BadgeFlowComponent(model: BaseComponentModel) : BaseComponent<BadgeFlowComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 3. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 3)() as ComponentBadgeFlowBinding }

    override fun getLayoutResource() = R.layout.component_badge_flow

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
