package com.syrino.android.features.content.shared

import android.view.View
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentAttributionBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The attribution line of a piece of content. Its view is component_attribution; it is bound on first use through [ViewBindingProvider] 7. */
class AttributionComponent(model: BaseComponentModel) : BaseComponent<AttributionComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made on first read by [ViewBindingProvider] 7. */
    val binding by lazy { ViewBindingProvider(this, 7)() as ComponentAttributionBinding }

    override fun getLayoutResource() = R.layout.component_attribution

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
