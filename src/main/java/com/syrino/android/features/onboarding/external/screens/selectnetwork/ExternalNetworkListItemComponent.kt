/*
 * Fills the shared network row layout from one of the member's networks: the name as title, the
 * link as subtitle, and the model's onClicked on tap.
 */
package com.syrino.android.features.onboarding.external.screens.selectnetwork

import android.view.View
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentNetworkListItemBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** One of the member's networks in the network chooser; a tap picks it. */
class ExternalNetworkListItemComponent(model: ExternalNetworkListItemModel) : BaseComponent<ExternalNetworkListItemComponent, ExternalNetworkListItemModel>(model) {

    /**
     * Comes from ComponentBindingLambda 16 and is cast to the shared row binding.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 16)() as ComponentNetworkListItemBinding }

    override fun getLayoutResource() = R.layout.component_network_list_item

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener { model.onClicked() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // With no network in the model, the title is set to null and the subtitle to an empty
        // string, so the row shows blank instead of failing.
        binding.title.text = model.network?.name
        binding.subtitle.text = model.network?.networkLink ?: ""
    }
}
