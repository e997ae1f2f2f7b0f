/*
 * Shows a poll hit as a title and subtitle row from a SearchResultModel, and sends a tap on the
 * row to the model's onClicked.
 */
package com.syrino.android.features.search.components

import android.view.View
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultPollBinding
import com.syrino.android.features.search.models.SearchResultModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A poll found by a search: its question and its space. */
class SearchResultPollComponent(model: SearchResultModel) : BaseComponent<SearchResultPollComponent, SearchResultModel>(model) {

    /**
     * Resolved on first use. The cast throws for any binding other than the poll row's.
     */
    private val binding by AutoComponentViewBinding(this) { ViewBindingProvider(this, 15)() as ComponentSearchResultPollBinding }

    override fun getLayoutResource() = R.layout.component_search_result_poll

    override fun onInitializeLayout(view: View) {
        // A tap calls whatever handler the model holds. Its default does nothing.
        view.setOnClickListener { model.onClicked() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.title.text = model.title
        // The detail is shown as given, so an empty one leaves the subtitle blank.
        binding.subtitle.text = model.detail
    }
}
