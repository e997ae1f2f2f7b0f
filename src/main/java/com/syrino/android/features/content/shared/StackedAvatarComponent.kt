package com.syrino.android.features.content.shared

import android.view.View
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentStackedAvatarBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A row of overlapping avatars. Its view is component_stacked_avatar; it is bound on first use through [ViewBindingProvider] 14. */
class StackedAvatarComponent(model: BaseComponentModel) : BaseComponent<StackedAvatarComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made on first read by [ViewBindingProvider] 14. */
    val binding by lazy { ViewBindingProvider(this, 14)() as ComponentStackedAvatarBinding }

    override fun getLayoutResource() = R.layout.component_stacked_avatar

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
