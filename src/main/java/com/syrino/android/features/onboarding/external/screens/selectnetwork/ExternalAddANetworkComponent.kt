/*
 * Reuses the network row layout and binding for the fixed "Add a network" entry, so it matches the
 * member's network rows. Of its model it uses only the click action; the network is never read.
 */
package com.syrino.android.features.onboarding.external.screens.selectnetwork

import android.view.View
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentNetworkListItemBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** The network chooser's last row, "Add a network", in the network row layout. */
class ExternalAddANetworkComponent(model: ExternalNetworkListItemModel) : BaseComponent<ExternalAddANetworkComponent, ExternalNetworkListItemModel>(model) {

    /**
     * The binding type is the same as ExternalNetworkListItemComponent's, but it comes from
     * ComponentBindingLambda 15.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 15)() as ComponentNetworkListItemBinding }

    override fun getLayoutResource() = R.layout.component_network_list_item

    override fun onInitializeLayout(view: View) {
        // A tap anywhere on the row runs the model's onClicked; whoever built the model decides
        // what that does.
        view.setOnClickListener { model.onClicked() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.title.setText(R.string.add_a_network)
        // Cleared so the row shows only the fixed title.
        binding.subtitle.text = ""
    }
}
