package com.syrino.android.features.content.posts.global.components

import android.view.View
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSpaceSelectedBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The space a global post is going to, as chosen. Its view is component_space_selected; it is bound on first use through [ViewBindingProvider] 5. */
class SpaceSelectedComponent(model: BaseComponentModel) : BaseComponent<SpaceSelectedComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made on first read by [ViewBindingProvider] 5. */
    val binding by lazy { ViewBindingProvider(this, 5)() as ComponentSpaceSelectedBinding }

    override fun getLayoutResource() = R.layout.component_space_selected

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
