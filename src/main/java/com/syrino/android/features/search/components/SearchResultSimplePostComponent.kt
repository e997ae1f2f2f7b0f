/*
 * Shows a plain post hit as a title and subtitle row from a SearchResultModel, and sends a tap on
 * the row to the model's onClicked.
 */
package com.syrino.android.features.search.components

import android.view.View
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultSimplePostBinding
import com.syrino.android.features.search.models.SearchResultModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A plain post found by a search: its text and author. */
class SearchResultSimplePostComponent(model: SearchResultModel) : BaseComponent<SearchResultSimplePostComponent, SearchResultModel>(model) {

    /**
     * Resolved on first use. The cast throws for any binding other than the simple post row's.
     */
    private val binding by AutoComponentViewBinding(this) { ViewBindingProvider(this, 17)() as ComponentSearchResultSimplePostBinding }

    override fun getLayoutResource() = R.layout.component_search_result_simple_post

    override fun onInitializeLayout(view: View) {
        // A tap calls the model's handler. The default handler does nothing.
        view.setOnClickListener { model.onClicked() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.title.text = model.title
        // Only text is set, so an empty detail leaves the subtitle blank.
        binding.subtitle.text = model.detail
    }
}
