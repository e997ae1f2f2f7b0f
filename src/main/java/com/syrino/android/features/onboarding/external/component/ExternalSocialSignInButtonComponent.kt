/*
 * Inflates the social sign-in button layout and wires its tap once, in onInitializeLayout.
 * Populating sets the label from the model's string resource. Rendering changes nothing.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.View
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSocialSigninButtonBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A sign-in provider's button on the onboarding sign-in screen. */
class ExternalSocialSignInButtonComponent(model: ExternalSocialSignInButtonModel) : BaseComponent<ExternalSocialSignInButtonComponent, ExternalSocialSignInButtonModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 11)() as ComponentSocialSigninButtonBinding }

    override fun getLayoutResource() = R.layout.component_social_signin_button

    override fun onInitializeLayout(view: View) {
        // onClicked is a val fixed when the model is built, so the listener needs no refresh after
        // this.
        binding.button.setOnClickListener { model.onClicked() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // setText with an Int treats title as a string resource ID, not as literal text.
        binding.button.setText(model.title)
    }
}
