/*
 * Inflates the one-line status layout and, on every populate, sets its label from the model's
 * string resource. Layout setup and rendering do nothing.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.View
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentMembershipStatusAtAGlanceBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** The member's membership state in one line. */
class MembershipStatusAtAGlanceComponent(model: MembershipStatusAtAGlanceModel) : BaseComponent<MembershipStatusAtAGlanceComponent, MembershipStatusAtAGlanceModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 25)() as ComponentMembershipStatusAtAGlanceBinding }

    override fun getLayoutResource() = R.layout.component_membership_status_at_a_glance

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // statusText is a string resource id, so setText(Int) looks up the text from resources.
        binding.statusLabel.setText(model.statusText)
    }
}
