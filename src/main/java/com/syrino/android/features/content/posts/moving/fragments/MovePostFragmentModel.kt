package com.syrino.android.features.content.posts.moving.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerModel

/**
 * The move-post screen's state: the [post] being moved, its title, the search bar, and the spaces
 * it can move to ([spaces], without the one it is in; once a term is typed, those the server found
 * for it, kept in [searchResults]).
 */
class MovePostFragmentModel(val post: PostCard) {
    val titleModel = TitleModel().apply { setTitle(R.string.move_post_title) }
    val searchBarModel = SearchBarModel().apply { searchHint = MNString.fromStringRes(R.string.search_spaces) }
    val recyclerModel = RecyclerModel()

    var spaces: List<Tag> = emptyList()
        set(value) {
            field = value.filter { it.id != post.data.spaceTag.id }
        }
    val searchResults = SearchResults()

    /** A space row was tapped: [fragment] asks whether to move the post there; [onMoved] runs once moved. */
    fun signalSpaceClicked(fragment: MovePostFragment, space: Tag, onMoved: MNAction) = fragment.confirmMove(space, onMoved)

    /** The spaces found on the server for the search term typed last. */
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
