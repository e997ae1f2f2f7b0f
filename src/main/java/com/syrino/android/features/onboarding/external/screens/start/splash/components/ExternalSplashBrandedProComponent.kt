/*
 * Shows the model's title in the splash_fragment_branded layout, with no click handling and no
 * render step. Among the splash variants, only the layout and the binding type differ.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash.components

import android.view.View
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.SplashFragmentBrandedBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding

/** The start splash of a network-branded app: the network's name. */
class ExternalSplashBrandedProComponent(model: ExternalSplashModel) : ExternalSplashBaseComponent(model) {

    /**
     * Comes from ComponentBindingLambda 18 and is cast to SplashFragmentBrandedBinding.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 18)() as SplashFragmentBrandedBinding }

    override fun getLayoutResource() = R.layout.splash_fragment_branded

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // Set on each populate from the title that was fixed when the model was made.
        binding.title.text = model.title
    }
}
