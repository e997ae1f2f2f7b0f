/*
 * Draws one network found by the search, with its name as the title and its link as the subtitle.
 * The view binding is obtained lazily through AutoComponentViewBinding, and the whole row is the
 * tap target.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork

import android.view.View
import app.binding.ComponentBindingLambda
import app.onboarding.callbacks2.OnboardingCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.databinding.ComponentSearchNetworkResultBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A network found by the onboarding search; a tap hands the network to [onResultClicked] (OnboardingCallback 15). */
class ExternalSearchNetworkResultComponent(model: ExternalSearchNetworkResultModel, val onResultClicked: MNConsumer<NetworkData>) : BaseComponent<ExternalSearchNetworkResultComponent, ExternalSearchNetworkResultModel>(model) {

    /**
     * The object from ComponentBindingLambda 14 is cast to ComponentSearchNetworkResultBinding;
     * any other type would throw ClassCastException on first use.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 14)() as ComponentSearchNetworkResultBinding }

    override fun getLayoutResource() = R.layout.component_search_network_result

    override fun onInitializeLayout(view: View) {
        // The component itself, not the network, is given to OnboardingCallback 15, and null is
        // what it accepts.
        view.setOnClickListener { OnboardingCallback(this, 15).accept(null) }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.title.text = model.result.name
        // A network without a link gets an empty subtitle instead of null.
        binding.subtitle.text = model.result.networkLink ?: ""
    }
}
