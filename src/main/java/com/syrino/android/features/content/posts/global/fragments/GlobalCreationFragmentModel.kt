package com.syrino.android.features.content.posts.global.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Tag
import java.io.Serializable

/** The global "create" screen's state: the feature chosen and the space it goes to. */
class GlobalCreationFragmentModel {
    /** A kind of content the member can create ("post", "event", ...). */
    class SelectableFeature(val type: String, val title: String) : Serializable

    var selectedFeature: SelectableFeature? = null
    var selectedSpace: Tag? = null
        private set

    fun signalSpaceClicked(tag: Tag) {
        selectedSpace = tag
    }

    /** The spaces found for the search term typed last. */
    class SearchResults {
        var spaces: List<Any?> = emptyList()
            private set

        companion object {
            /** Keeps the spaces of [page] and hands them to [onApplied]. */
            @JvmStatic
            fun applyResults(results: SearchResults, onApplied: MNConsumer<Any?>, page: ListData<*>) {
                results.spaces = page.items
                onApplied.accept(results.spaces)
            }
        }
    }
}
