/*
 * Draws a segment hit with Compose as a single block of text built from the model's title and
 * detail, and sends a tap on the row to the model's onClicked.
 */
package com.syrino.android.features.search.components

import android.view.View
import androidx.compose.material.Text
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.features.search.models.SearchResultModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A member segment found by a search, drawn with Compose in the plain compose view layout. */
class SearchResultSegmentComponent(model: SearchResultModel) : BaseComponent<SearchResultSegmentComponent, SearchResultModel>(model) {

    /**
     * Resolved on first use. The cast throws if the provider yields anything other than the
     * compose view layout's binding.
     */
    private val binding by AutoComponentViewBinding(this) { ViewBindingProvider(this, 16)() as ComposeViewLayoutBinding }

    override fun getLayoutResource() = R.layout.compose_view_layout

    override fun onInitializeLayout(view: View) {
        // The listener is on the row view, and it calls the model's handler when tapped.
        view.setOnClickListener { model.onClicked() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // Blank parts are dropped before joining. Title "Admins" with detail "12 members" gives
        // two lines. Title "Admins" with an empty detail gives just "Admins", with no trailing
        // newline.
        val text = listOf(model.title, model.detail).filter { it.isNotBlank() }.joinToString("\n")
        binding.root.setContent { Text(text) }
    }
}
