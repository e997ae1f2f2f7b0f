/*
 * Shows an app-link hit as a title and subtitle row from a SearchResultModel, and sends a tap on
 * the row to the model's onClicked.
 */
package com.syrino.android.features.search.components

import android.view.View
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultAppLinkBinding
import com.syrino.android.features.search.models.SearchResultModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A link to a part of the app found by a search: its name and where it leads. */
class SearchResultAppLinkComponent(model: SearchResultModel) : BaseComponent<SearchResultAppLinkComponent, SearchResultModel>(model) {

    /**
     * Resolved on first use. The cast throws for any binding other than the app-link row's.
     */
    private val binding by AutoComponentViewBinding(this) { ViewBindingProvider(this, 8)() as ComponentSearchResultAppLinkBinding }

    override fun getLayoutResource() = R.layout.component_search_result_app_link

    override fun onInitializeLayout(view: View) {
        // The handler is read from the model when the row is tapped. The model's default handler
        // does nothing.
        view.setOnClickListener { model.onClicked() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.title.text = model.title
        // The subtitle shows detail as given. With the default empty detail it stays blank.
        binding.subtitle.text = model.detail
    }
}
