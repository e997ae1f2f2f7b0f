package com.syrino.android.ui.components

import android.view.View
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPriceBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A price line. Its view is component_price, bound on first use through [ViewBindingLambda] 19. */
class PriceComponent(model: BaseComponentModel) : BaseComponent<PriceComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made by [ViewBindingLambda] 19. */
    val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 19)() as ComponentPriceBinding }

    override fun getLayoutResource() = R.layout.component_price

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
