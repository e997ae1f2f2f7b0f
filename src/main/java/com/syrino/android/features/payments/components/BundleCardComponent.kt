/*
 * Shows a bundle as a tappable card. A tap anywhere on the root view calls the model's onClicked.
 * Each populate writes the bundle's name and a pluralized count of its plans.
 */
package com.syrino.android.features.payments.components

import android.view.View
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBundleCardBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A card offering a bundle: its name and its number of plans; a tap opens it. */
class BundleCardComponent(model: BundleCardModel) : BaseComponent<BundleCardComponent, BundleCardModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 27)() as ComponentBundleCardBinding }

    override fun getLayoutResource() = R.layout.component_bundle_card

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener { model.onClicked() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.title.text = model.bundle.name
        // The plan count is passed twice: once to choose the plural form and once as the number in
        // the text, so 1 plan and 3 plans each get their own wording.
        binding.subtitle.text = viewContext.resources.getQuantityString(R.plurals.bundle_plan_count, model.bundle.plans.size, model.bundle.plans.size)
    }
}
