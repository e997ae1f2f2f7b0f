package com.syrino.android.features.onboarding.internal.component

import android.view.View
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentInternalOnboardingFooterBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** The footer of an in-app onboarding step: its Back text (tap: the model's handler) over an action button shown when the step allows it. */
class InternalOnboardingFooterComponent(model: InternalOnboardingFooterModel) : BaseComponent<InternalOnboardingFooterComponent, InternalOnboardingFooterModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 23)() as ComponentInternalOnboardingFooterBinding }

    override fun getLayoutResource() = R.layout.component_internal_onboarding_footer

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.backText.text = model.text?.get(viewContext) ?: ""
    }
}
