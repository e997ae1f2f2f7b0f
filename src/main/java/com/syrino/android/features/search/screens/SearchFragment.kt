package com.syrino.android.features.search.screens

import androidx.core.os.bundleOf
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** Search in a space (smallest version for the deep-link routes): the search text as title. */
class SearchFragment : FullComponentFragment() {
    private val model = SearchFragmentModel()

    /** The search's state (scope, term, badge handlers). */
    fun model() = model

    override fun onSetupComponents() {
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(requireArguments().getString(ARG_TEXT)) }))
    }

    companion object {
        private const val ARG_SPACE = "space_id"
        private const val ARG_TEXT = "search_text"

        @JvmStatic
        fun create(spaceId: Long, searchText: String? = null) =
            SearchFragment().apply { arguments = bundleOf(ARG_SPACE to spaceId, ARG_TEXT to searchText) }
    }
}
