/*
 * Renders one step of the membership status screen from its model. Each populate writes the step's
 * title and a done or to-do label into the bound views. Layout setup and render do nothing, so
 * everything shown comes from the model at populate time.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import android.view.View
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** One step of the in-app membership status screen, marked done or to do. */
class InternalMembershipStatusStepComponent(model: InternalMembershipStatusStepModel) : BaseComponent<InternalMembershipStatusStepComponent, InternalMembershipStatusStepModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 26)() as ComponentMembershipStatusStepBinding }

    override fun getLayoutResource() = R.layout.component_membership_status_step

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.title.text = model.title
        // Only isDone picks the label, so a step shows as either done or to do and nothing else.
        binding.status.setText(if (model.isDone) R.string.membership_step_done else R.string.membership_step_to_do)
    }
}
