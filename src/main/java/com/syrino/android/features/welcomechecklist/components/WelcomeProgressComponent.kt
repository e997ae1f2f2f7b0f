/*
 * Renders checklist progress through a view binding. Only onPopulateView does any work: it copies
 * the model's done and total counts into the bar and into a formatted label. The other two hooks
 * are empty.
 */
package com.syrino.android.features.welcomechecklist.components

import android.view.View
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentWelcomeProgressBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** Shows a [WelcomeProgressModel] as a progress bar with "n of m" under it. */
class WelcomeProgressComponent(model: WelcomeProgressModel) : BaseComponent<WelcomeProgressComponent, WelcomeProgressModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ViewBindingProvider(this, 28)() as ComponentWelcomeProgressBinding }

    override fun getLayoutResource() = R.layout.component_welcome_progress

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // max is set before progress so the progress is not clamped to an older max. For example,
        // 3 of 5 gives max 5 and progress 3.
        binding.progressBar.max = model.total
        binding.progressBar.progress = model.done
        // The label gets done and total in that order, matching the resource's two format
        // arguments.
        binding.label.text = viewContext.getString(R.string.welcome_progress_count, model.done, model.total)
    }
}
