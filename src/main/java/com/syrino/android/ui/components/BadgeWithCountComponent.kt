package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBadgeWithCountBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A badge with a count beside it. Its view is component_badge_with_count, bound on first use through [ViewBindingLambda] 5. */
class BadgeWithCountComponent(model: BaseComponentModel) : BaseComponent<BadgeWithCountComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 5. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 5)() as ComponentBadgeWithCountBinding }

    override fun getLayoutResource() = R.layout.component_badge_with_count

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
