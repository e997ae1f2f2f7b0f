/*
 * Shows a segment hit from a SearchResultModel as a title and subtitle row, and sends a tap
 * anywhere on the row to the model's onClicked.
 */
package com.syrino.android.features.search.components

import android.view.View
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultSegmentBinding
import com.syrino.android.features.search.models.SearchResultModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A member segment (category or badge) found by a search, in the older row layout: its name and member count. */
class LegacySearchResultSegmentComponent(model: SearchResultModel) : BaseComponent<LegacySearchResultSegmentComponent, SearchResultModel>(model) {

    /**
     * Resolved on first use. The cast throws if the provider yields anything other than the
     * segment row binding.
     */
    private val binding by AutoComponentViewBinding(this) { ViewBindingProvider(this, 6)() as ComponentSearchResultSegmentBinding }

    override fun getLayoutResource() = R.layout.component_search_result_segment

    override fun onInitializeLayout(view: View) {
        // A model built without a handler keeps SearchResultModel's default, which does nothing.
        view.setOnClickListener { model.onClicked() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // Only text is set and visibility is untouched, so an empty detail leaves a blank
        // subtitle.
        binding.title.text = model.title
        binding.subtitle.text = model.detail
    }
}
