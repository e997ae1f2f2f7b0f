package com.syrino.android.features.search.viewmodel

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The state of a search screen: [spaceId] limits it to one space (e.g. the current network; null
 * searches everywhere), the search bar's term, and who hears taps on the sort and space filter badges.
 */
class SearchFragmentModel {
    /** The search bar: the term typed or picked from a suggestion. */
    class SearchBarModel : BaseComponentModel() {
        var searchTerm = ""
            private set

        fun setSearchTerm(term: String) {
            searchTerm = term
        }
    }

    var spaceId: Long? = null
    val searchBarModel = SearchBarModel()
    var onSortClickedHandler: MNConsumer<BadgeModel>? = null
    var onSpaceFilterClickedHandler: MNConsumer<BadgeModel>? = null
}
