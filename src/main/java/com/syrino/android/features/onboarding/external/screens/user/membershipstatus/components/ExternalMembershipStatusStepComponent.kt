/*
 * Fills the membership step row layout from its model: the step's title, and a status label picked
 * from two string resources by isDone. This component sets no click listener and does no render
 * work of its own.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components

import android.view.View
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** One step of the membership status screen (before sign-in), marked done or to do. */
class ExternalMembershipStatusStepComponent(model: ExternalMembershipStatusStepModel) : BaseComponent<ExternalMembershipStatusStepComponent, ExternalMembershipStatusStepModel>(model) {

    /**
     * Comes from ComponentBindingLambda 21 and is cast to ComponentMembershipStatusStepBinding.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 21)() as ComponentMembershipStatusStepBinding }

    override fun getLayoutResource() = R.layout.component_membership_status_step

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.title.text = model.title
        // isDone true shows membership_step_done and false shows membership_step_to_do; for
        // example, the signed-in row is always created as done, so it shows the first.
        binding.status.setText(if (model.isDone) R.string.membership_step_done else R.string.membership_step_to_do)
    }
}
