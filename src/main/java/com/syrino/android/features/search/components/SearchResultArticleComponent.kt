/*
 * Shows an article hit in the article result layout from a SearchResultModel, and sends a tap on
 * the row to the model's onClicked.
 */
package com.syrino.android.features.search.components

import android.view.View
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.features.search.models.SearchResultModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** An article found by a search, in the article result layout: its title and text. */
class SearchResultArticleComponent(model: SearchResultModel) : BaseComponent<SearchResultArticleComponent, SearchResultModel>(model) {

    /**
     * Resolved on first use. The cast throws for any binding other than the article layout's.
     */
    private val binding by AutoComponentViewBinding(this) { ViewBindingProvider(this, 9)() as ComponentSearchResultArticleBinding }

    override fun getLayoutResource() = R.layout.component_search_result_article

    override fun onInitializeLayout(view: View) {
        // A tap anywhere on the row calls the model's handler. The model's default handler does
        // nothing.
        view.setOnClickListener { model.onClicked() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // The title goes into the body view and the detail into the description view, not into
        // views named for them.
        binding.body.text = model.title
        binding.description.text = model.detail
    }
}
