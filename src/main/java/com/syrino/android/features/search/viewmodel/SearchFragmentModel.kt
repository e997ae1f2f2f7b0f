package com.syrino.android.features.search.viewmodel

/** The scope of a search: [spaceId] limits it to one space (e.g. the current network); null searches everywhere. */
class SearchFragmentModel {
    var spaceId: Long? = null
}
