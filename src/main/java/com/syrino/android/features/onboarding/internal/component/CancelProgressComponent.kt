/*
 * Binds the cancel-progress layout through view binding. Layout setup wires the button to the
 * model's onCancel, and each populate copies the model's progress into the bar and sets the
 * button's label.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.View
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCancelProgressBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A step's progress bar with a Cancel button. */
class CancelProgressComponent(model: CancelProgressModel) : BaseComponent<CancelProgressComponent, CancelProgressModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 22)() as ComponentCancelProgressBinding }

    override fun getLayoutResource() = R.layout.component_cancel_progress

    override fun onInitializeLayout(view: View) {
        // The click calls the model's onCancel each time the button is tapped.
        binding.cancelButton.setOnClickListener { model.onCancel() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // progress is a var, so a changed value reaches the bar only on the next populate.
        binding.progressBar.progress = model.progress
        binding.cancelButton.setText(R.string.cancel)
    }
}
