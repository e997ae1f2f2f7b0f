/*
 * Shows the model's title in the plain splash_fragment layout. As in the other splash variants,
 * nothing reacts to taps, and nothing is rendered beyond the title.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash.components

import android.view.View
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.SplashFragmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding

/** The plain start splash: the app's name. */
class ExternalSplashProComponent(model: ExternalSplashModel) : ExternalSplashBaseComponent(model) {

    /**
     * Comes from ComponentBindingLambda 20 and is cast to SplashFragmentBinding.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 20)() as SplashFragmentBinding }

    override fun getLayoutResource() = R.layout.splash_fragment

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.title.text = model.title
    }
}
