package com.syrino.android.features.content.posts.moving.components

import android.view.View
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSpaceListItemBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** One space in the list a post can be moved to. Its view is component_space_list_item; it is bound on first use through [ViewBindingProvider] 6. */
class SpaceListItemComponent(model: BaseComponentModel) : BaseComponent<SpaceListItemComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made on first read by [ViewBindingProvider] 6. */
    val binding by lazy { ViewBindingProvider(this, 6)() as ComponentSpaceListItemBinding }

    override fun getLayoutResource() = R.layout.component_space_list_item

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
