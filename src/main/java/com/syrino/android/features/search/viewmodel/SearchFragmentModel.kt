package com.syrino.android.features.search.viewmodel

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.BadgeRowModel
import com.syrino.android.ui.components.PhasedContainerModel
import com.syrino.android.ui.components.recycler.RecyclerModel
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
    val searchResultsListContainer = RecyclerModel()
    val filterAndSortBadgeListModel = BadgeRowModel()

    /** Phase 0 nothing found, 1 results, 2 highlighted hashtags; null until the screen builds it. */
    var phasedContainerModel: PhasedContainerModel? = null

    /** One space-filter badge per space the search can be limited to (the member's network). */
    fun getUserSpacesBadges(): List<BadgeModel> =
        listOf(BadgeModel(MNString.fromString(Network.current().name)).apply { tag = "space_filter" })

    /** Puts the sort badge first in the badge row. */
    fun updateSortBadgesModel() {
        val badges = filterAndSortBadgeListModel.badges.filter { it.tag != "sort" }
        filterAndSortBadgeListModel.setBadges(listOf(BadgeModel(MNString.fromStringRes(R.string.sort_relevance)).apply { tag = "sort" }) + badges)
    }
    val searchBarModel = SearchBarModel()
    var onSortClickedHandler: MNConsumer<BadgeModel>? = null
    var onSpaceFilterClickedHandler: MNConsumer<BadgeModel>? = null
}
