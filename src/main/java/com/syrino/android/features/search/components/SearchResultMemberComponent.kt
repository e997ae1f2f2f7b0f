/*
 * Shows a member hit as a title and subtitle row from a SearchResultModel, and sends a tap on the
 * row to the model's onClicked.
 */
package com.syrino.android.features.search.components

import android.view.View
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultMemberBinding
import com.syrino.android.features.search.models.SearchResultModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A member found by a search: name and headline. */
class SearchResultMemberComponent(model: SearchResultModel) : BaseComponent<SearchResultMemberComponent, SearchResultModel>(model) {

    /**
     * Resolved on first use. The cast throws for any binding other than the member row's.
     */
    private val binding by AutoComponentViewBinding(this) { ViewBindingProvider(this, 14)() as ComponentSearchResultMemberBinding }

    override fun getLayoutResource() = R.layout.component_search_result_member

    override fun onInitializeLayout(view: View) {
        // A tap calls the model's handler. A model built without one does nothing.
        view.setOnClickListener { model.onClicked() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.title.text = model.title
        // Only the text is set, so a member with an empty detail shows a blank subtitle.
        binding.subtitle.text = model.detail
    }
}
