/*
 * Draws a ProgressBarModel as a determinate bar: onPopulateView sets the bar's range and position
 * from the model, and the other two hooks do nothing.
 */
package com.syrino.android.features.media.progress

import android.view.View
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentProgressBarBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** An upload's progress bar, filled to the model's percent. */
class ProgressBarComponent(model: ProgressBarModel) : BaseComponent<ProgressBarComponent, ProgressBarModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 6)() as ComponentProgressBarBinding }

    override fun getLayoutResource() = R.layout.component_progress_bar

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // The max is set before progress, so a value up to 100 cannot be clipped by an earlier,
        // smaller max; since the model clamps to 0..100, 45 fills 45 percent of the bar.
        binding.progressBar.max = 100
        binding.progressBar.progress = model.progress
    }
}
