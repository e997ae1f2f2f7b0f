/*
 * Shows one poll choice's result as a single line of text. onPopulateView formats the choice and
 * its percentage through the poll_percentage string into the binding's root. The binding is
 * fetched lazily on that first use and then kept.
 */
package com.syrino.android.features.feed.components.polls

import android.view.View
import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPollPercentageLayoutBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A poll choice's result: the choice's text and the share of votes it got, in percent.
 */
class PollPercentageComponent(val choice: String, val percentage: Int) : BaseComponent<PollPercentageComponent, BaseComponentModel>(BaseComponentModel()) {
    private val binding by lazy { ViewBindingProvider(this, 6)() as ComponentPollPercentageLayoutBinding }

    override fun getLayoutResource() = R.layout.component_poll_percentage_layout

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // The percentage goes in as the given Int and is not rounded or bounded here.
        binding.root.text = viewContext.getString(R.string.poll_percentage, choice, percentage)
    }
}
