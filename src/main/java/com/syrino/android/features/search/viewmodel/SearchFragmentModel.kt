package com.syrino.android.features.search.viewmodel

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.space.SolmeBexData
import com.syrino.android.ui.components.BadgeRowModel
import com.syrino.android.ui.components.PhasedContainerModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.models.view.BadgeModel

/**
 * The state of a search screen: [spaceId] limits it to one space (the current network's id
 * searches the whole network), the search bar's term, and who hears taps on the sort and space
 * filter badges.
 */
class SearchFragmentModel {
    var spaceId: Long? = null
    val searchResultsListContainer = RecyclerModel()
    val filterAndSortBadgeListModel = BadgeRowModel()

    /** Phase 0 nothing found, 1 results, 2 highlighted hashtags; null until the screen builds it. */
    var phasedContainerModel: PhasedContainerModel? = null

    /** The network's spaces the search can be limited to (none until the screen has them). */
    var spaces: List<SolmeBexData> = emptyList()
    private val badgeSpaceIds = HashMap<BadgeModel, Long>()

    /** One space-filter badge for the whole network, then one per space; the one searched in stands out. */
    fun getUserSpacesBadges(): List<BadgeModel> {
        badgeSpaceIds.clear()
        val network = Network.current()
        return (listOf(network.id to network.name) + spaces.map { it.id to it.name.orEmpty() }).map { (id, name) ->
            BadgeModel(MNString.fromString(name)).apply {
                tag = "space_filter"
                color = MNColor.fromRes(if (id == (spaceId ?: network.id)) R.color.fill_selected else R.color.fill)
                textColor = MNColor.fromRes(R.color.text_primary)
                badgeSpaceIds[this] = id
            }
        }
    }

    /** The space (or network) a badge of [getUserSpacesBadges] limits the search to. */
    fun spaceIdOf(badge: BadgeModel): Long? = badgeSpaceIds[badge]

    /** Puts the sort badge first in the badge row. */
    fun updateSortBadgesModel() {
        val badges = filterAndSortBadgeListModel.badges.filter { it.tag != "sort" }
        filterAndSortBadgeListModel.setBadges(listOf(BadgeModel(MNString.fromStringRes(R.string.sort_relevance)).apply { tag = "sort" }) + badges)
    }
    val searchBarModel = SearchBarModel()
    var onSortClickedHandler: MNConsumer<BadgeModel>? = null
    var onSpaceFilterClickedHandler: MNConsumer<BadgeModel>? = null
}
