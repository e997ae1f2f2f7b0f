package com.syrino.android.features.content.shared

import android.view.View
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentProductListItemPriceBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The price part of a product row. Its view is component_product_list_item_price; it is bound on first use through [ViewBindingProvider] 12. */
class ProductListItemPriceComponent(model: BaseComponentModel) : BaseComponent<ProductListItemPriceComponent, BaseComponentModel>(model) {
    /** The binding of this component's view, made on first read by [ViewBindingProvider] 12. */
    val binding by lazy { ViewBindingProvider(this, 12)() as ComponentProductListItemPriceBinding }

    override fun getLayoutResource() = R.layout.component_product_list_item_price

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
