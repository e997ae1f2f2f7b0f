/*
 * Shows a search header row made from just the title of a SearchResultModel.
 */
package com.syrino.android.features.search.components

import android.view.View
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchInitialStateHeaderBinding
import com.syrino.android.features.search.models.SearchResultModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** The header a search shows before anything is typed (e.g. "Recent searches"). */
class SearchInitialStateHeaderComponent(model: SearchResultModel) : BaseComponent<SearchInitialStateHeaderComponent, SearchResultModel>(model) {

    /**
     * Resolved on first use. The cast throws if the provider yields a binding other than the
     * header's.
     */
    private val binding by AutoComponentViewBinding(this) { ViewBindingProvider(this, 7)() as ComponentSearchInitialStateHeaderBinding }

    override fun getLayoutResource() = R.layout.component_search_initial_state_header

    /**
     * No listener is attached, so the model's onClicked is never called for a header.
     */
    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // The model's detail is ignored here.
        binding.title.text = model.title
    }
}
