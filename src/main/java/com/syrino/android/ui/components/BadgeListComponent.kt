package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBadgeListBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A vertical list of badges. Its view is component_badge_list, bound on first use through [ViewBindingLambda] 4. */
class BadgeListComponent(model: BaseComponentModel) : BaseComponent<BadgeListComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 4. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 4)() as ComponentBadgeListBinding }

    override fun getLayoutResource() = R.layout.component_badge_list

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
