package com.syrino.android.features.content.shared

import android.view.View
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentProductListItemBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** One product row of a product list. Its view is component_product_list_item; it is bound on first use through [ViewBindingProvider] 11. */
class ProductListItemComponent(model: BaseComponentModel) : BaseComponent<ProductListItemComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made on first read by [ViewBindingProvider] 11. */
    val binding by lazy { ViewBindingProvider(this, 11)() as ComponentProductListItemBinding }

    override fun getLayoutResource() = R.layout.component_product_list_item

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
