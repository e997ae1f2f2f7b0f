/*
 * Shows a comment hit as a title and subtitle row from a SearchResultModel, and sends a tap on the
 * row to the model's onClicked.
 */
package com.syrino.android.features.search.components

import android.view.View
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultCommentBinding
import com.syrino.android.features.search.models.SearchResultModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A comment found by a search: its text and its author. */
class SearchResultCommentComponent(model: SearchResultModel) : BaseComponent<SearchResultCommentComponent, SearchResultModel>(model) {

    /**
     * Resolved on first use. The cast throws for any binding other than the comment row's.
     */
    private val binding by AutoComponentViewBinding(this) { ViewBindingProvider(this, 10)() as ComponentSearchResultCommentBinding }

    override fun getLayoutResource() = R.layout.component_search_result_comment

    override fun onInitializeLayout(view: View) {
        // The model's onClicked runs on a tap. If the model was built without one, nothing
        // happens.
        view.setOnClickListener { model.onClicked() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.title.text = model.title
        // Only the texts are set, so an empty detail leaves the subtitle blank.
        binding.subtitle.text = model.detail
    }
}
