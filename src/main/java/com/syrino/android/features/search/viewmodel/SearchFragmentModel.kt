package com.syrino.android.features.search.viewmodel

/** The state of the search screen: the space its search is scoped to (0: the whole network). */
class SearchFragmentModel {
    var spaceId: Long = 0
}
