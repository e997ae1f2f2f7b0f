/*
 * Inflates the header layout and writes the model's text into its title on every populate. Layout
 * setup and rendering do nothing.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.View
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentInternalOnboardingHeaderBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** The header of an in-app onboarding step: its title. */
class InternalOnboardingHeaderComponent(model: InternalOnboardingHeaderModel) : BaseComponent<InternalOnboardingHeaderComponent, InternalOnboardingHeaderModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 24)() as ComponentInternalOnboardingHeaderBinding }

    override fun getLayoutResource() = R.layout.component_internal_onboarding_header

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // The text is resolved against the view's context; when the model has no text, the title
        // is left empty.
        binding.title.text = model.text?.get(viewContext) ?: ""
    }
}
