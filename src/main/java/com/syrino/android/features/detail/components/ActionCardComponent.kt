package com.syrino.android.features.detail.components

import android.view.View
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentActionCardBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** An action card on a detail screen. Its view is component_action_card; it is bound on first use through [ViewBindingProvider] 21. */
class ActionCardComponent(model: BaseComponentModel) : BaseComponent<ActionCardComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made on first read by [ViewBindingProvider] 21. */
    val binding by lazy { ViewBindingProvider(this, 21)() as ComponentActionCardBinding }

    override fun getLayoutResource() = R.layout.component_action_card

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
