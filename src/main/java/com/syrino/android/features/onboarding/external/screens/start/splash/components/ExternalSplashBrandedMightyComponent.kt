/*
 * Shows the model's title in the splash_fragment_branded_mighty layout. It sets no click handling
 * and does no render work, so onPopulateView is the only step that changes the view.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash.components

import android.view.View
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.SplashFragmentBrandedMightyBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding

/** The start splash of a network-branded app on the hosted platform: the network's name. */
class ExternalSplashBrandedMightyComponent(model: ExternalSplashModel) : ExternalSplashBaseComponent(model) {

    /**
     * Comes from ComponentBindingLambda 17 and is cast to SplashFragmentBrandedMightyBinding to
     * match the layout below.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 17)() as SplashFragmentBrandedMightyBinding }

    override fun getLayoutResource() = R.layout.splash_fragment_branded_mighty

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // Only the title is drawn; this component does not read the model's fade state.
        binding.title.text = model.title
    }
}
