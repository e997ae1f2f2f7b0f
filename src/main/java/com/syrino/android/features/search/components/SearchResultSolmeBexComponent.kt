/*
 * Shows a space hit as a title and subtitle row. SearchFragment builds it for every hit without a
 * post, with the space's name and collectionName, and a tap opens SolmeBexFragment.
 */
package com.syrino.android.features.search.components

import android.view.View
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultSolmeBexBinding
import com.syrino.android.features.search.models.SearchResultModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A space found by a search: its name and description. */
class SearchResultSolmeBexComponent(model: SearchResultModel) : BaseComponent<SearchResultSolmeBexComponent, SearchResultModel>(model) {

    /**
     * Resolved on first use. The cast throws for any binding other than this row's.
     */
    private val binding by AutoComponentViewBinding(this) { ViewBindingProvider(this, 13)() as ComponentSearchResultSolmeBexBinding }

    override fun getLayoutResource() = R.layout.component_search_result_solme_bex

    override fun onInitializeLayout(view: View) {
        // The handler comes from the model. In SearchFragment it opens the space.
        view.setOnClickListener { model.onClicked() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.title.text = model.title
        // SearchFragment passes an empty string for a missing collectionName, which leaves the
        // subtitle blank.
        binding.subtitle.text = model.detail
    }
}
