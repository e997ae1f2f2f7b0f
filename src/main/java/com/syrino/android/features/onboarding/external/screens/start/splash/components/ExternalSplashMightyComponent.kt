/*
 * Shows the model's title in the splash_fragment_mighty layout. Initialize and render do nothing,
 * so onPopulateView is the only step that touches the view.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash.components

import android.view.View
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.SplashFragmentMightyBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding

/** The start splash of the platform's own app: the app's name. */
class ExternalSplashMightyComponent(model: ExternalSplashModel) : ExternalSplashBaseComponent(model) {

    /**
     * Comes from ComponentBindingLambda 19 and is cast to SplashFragmentMightyBinding.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 19)() as SplashFragmentMightyBinding }

    override fun getLayoutResource() = R.layout.splash_fragment_mighty

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // The model's title is a val, so every populate writes the same text.
        binding.title.text = model.title
    }
}
