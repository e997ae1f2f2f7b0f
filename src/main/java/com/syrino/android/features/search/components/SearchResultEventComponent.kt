/*
 * Shows an event hit as a title and subtitle row from a SearchResultModel, and sends a tap on the
 * row to the model's onClicked.
 */
package com.syrino.android.features.search.components

import android.view.View
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultEventBinding
import com.syrino.android.features.search.models.SearchResultModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** An event found by a search: its title and when it happens. */
class SearchResultEventComponent(model: SearchResultModel) : BaseComponent<SearchResultEventComponent, SearchResultModel>(model) {

    /**
     * Resolved on first use. The cast throws for any binding other than the event row's.
     */
    private val binding by AutoComponentViewBinding(this) { ViewBindingProvider(this, 11)() as ComponentSearchResultEventBinding }

    override fun getLayoutResource() = R.layout.component_search_result_event

    override fun onInitializeLayout(view: View) {
        // A tap calls whatever handler the model holds. The model's default is a no-op.
        view.setOnClickListener { model.onClicked() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.title.text = model.title
        // Only the texts are set, so an empty detail shows a blank subtitle.
        binding.subtitle.text = model.detail
    }
}
