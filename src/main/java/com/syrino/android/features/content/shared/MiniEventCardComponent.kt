package com.syrino.android.features.content.shared

import android.view.View
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentMiniEventCardBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A small card of an event. Its view is component_mini_event_card; it is bound on first use through [ViewBindingProvider] 10. */
class MiniEventCardComponent(model: BaseComponentModel) : BaseComponent<MiniEventCardComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made on first read by [ViewBindingProvider] 10. */
    val binding by lazy { ViewBindingProvider(this, 10)() as ComponentMiniEventCardBinding }

    override fun getLayoutResource() = R.layout.component_mini_event_card

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
