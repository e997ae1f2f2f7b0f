/*
 * Builds a search screen whose state lives in two places. The first is a SearchFragmentModel,
 * which holds the term, the scope and the badge handlers. The second is the shared SearchResults
 * object, which the list adapter reads directly. Setup places the header and body components,
 * loads the network's spaces, and then starts the first search. Later searches start on each
 * trimmed change of the term or on a space badge tap. Each search sends the current term and space
 * id to NetworkPresenter.search, and a reply refreshes the list and the empty-state text only
 * while the term it was sent for is still current.
 */
package com.syrino.android.features.search.screens

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.MultiCaseAction
import app.onboarding.callbacks.BundleActionRunnable
import app.onboarding.callbacks.ResultCallbackConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.profile.screens.SwitchAction
import com.syrino.android.features.profile.screens.SwitchActionConsumer
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.components.SearchResultSolmeBexComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.search.models.SearchResultModel
import com.syrino.android.features.search.models.SearchResultSpacePageModel
import com.syrino.android.features.search.models.TagTypeData
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.ui.components.BadgeRowComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import io.reactivex.Observable
import ui.search.SearchQueryConsumer

/**
 * Search in a space or the whole network: a search bar, the sort and space filter badges, and the
 * spaces and posts found, each opening when tapped. A new term runs MultiCaseAction 11 and asks the
 * server; ResultCallbackConsumer 28 (or its failure branch) keeps the answer, and a refused search
 * shows why in place of the list. A space badge limits the search to that space.
 */
class SearchFragment : FullComponentFragment() {
    /**
     * Shared by the search bar, the badges and search(). The scope and the term are read from it
     * on every request.
     */
    private val model = SearchFragmentModel()

    /** The search's state (scope, term, badge handlers). */
    fun model() = model

    /**
     * Set while the components are set up. Before that, search() skips writing any message.
     */
    private var emptyText: TextView? = null

    /**
     * The count and the items come straight from SearchResults. The list changes on screen only
     * after notifyDataSetChanged is called.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = SearchResults.items.size

        // Every hit uses the same full-width FrameLayout holder, and the real row is swapped in on
        // bind.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(
            FrameLayout(parent.context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }) {}

        // Holders are recycled, so the previous row is removed first. Every item has to be a
        // SearchResultData, or the cast throws.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val frame = holder.itemView as FrameLayout
            frame.removeAllViews()
            frame.addView(rowFor(SearchResults.items[position] as SearchResultData).createView(frame))
        }
    }

    override fun canBodyScroll() = false

    override fun onSetupComponents() {
        val args = requireArguments()
        // Starts with the scope from the arguments. A missing ARG_SPACE reads as 0.
        BundleActionRunnable(model, args.getLong(ARG_SPACE), 2).run()
        val searchView = SearchView(requireContext()).apply {
            setIconifiedByDefault(false)
            queryHint = getString(R.string.search_posts_and_spaces)
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // A submit is consumed without a request, because a search already runs on each
                // change.
                override fun onQueryTextSubmit(query: String) = true

                override fun onQueryTextChange(newText: String) = true.also {
                    // Compared after trimming. "cats " after "cats" starts no request, and writing
                    // the stored term back into the bar does not search twice.
                    if (newText.trim() != model.searchBarModel.searchTerm) {
                        model.searchBarModel.searchTerm = newText.trim()
                        search()
                    }
                }
            })
        }
        model.filterAndSortBadgeListModel.onBadgeClicked = SwitchActionConsumer(this, 3)
        // A badge without a space id is ignored. The network's own id takes a different branch
        // from a space's id, and either way the search runs again with the new scope.
        model.onSpaceFilterClickedHandler = MNConsumer { badge ->
            val id = model.spaceIdOf(badge) ?: return@MNConsumer
            if (id == Network.current().id) SwitchAction(model, 8).run() else BundleActionRunnable(model, id, 2).run()
            search()
        }
        model.searchResultsListContainer.adapter = adapter
        model.searchResultsListContainer.setMatchParentHeight()
        model.searchResultsListContainer.swipeToRefreshEnabled = false
        // The empty state is a TextView that is kept in emptyText, so search() can write the error
        // message or the "nothing found" text into it.
        model.searchResultsListContainer.emptyStateComponent = ViewComponent(TextView(requireContext()).also { emptyText = it })
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(R.string.search) }))
        addHeaderComponent(ViewComponent(searchView))
        addHeaderComponent(BadgeRowComponent(model.filterAndSortBadgeListModel))
        addBodyComponent(RecyclerComponent(model.searchResultsListContainer))
        // The space badges come with the network's spaces. Then the bar gets its term back (on return
        // to this screen) or the link's, and the search runs.
        val start = MNConsumer<Any?> {
            // The saved term wins over the argument. A null ARG_TEXT becomes empty.
            val text = model.searchBarModel.searchTerm.ifBlank { args.getString(ARG_TEXT).orEmpty() }
            // The stored term is trimmed, but the bar receives the untrimmed text.
            model.searchBarModel.searchTerm = text.trim()
            Observable.just<CharSequence>(text).subscribe(SearchQueryConsumer(searchView, false))
            search()
        }
        // Both the success path and the failure path run start, so the first search happens even
        // when the spaces fail to load. Only success fills model.spaces.
        NetworkPresenter.getSpaces(this, Network.current().id, { model.spaces = it; start.accept(it) }, start::accept)
    }

    /** Runs the bar's term in the chosen space: the list and badges redrawn, then what the server finds. */
    private fun search() {
        MultiCaseAction(11, model.searchBarModel, model).run()
        val term = model.searchBarModel.searchTerm
        // Clears the old message, so a previous error or "nothing found" doesn't show while the
        // request is out.
        emptyText?.text = ""
        // A blank term sends no request. The list is only redrawn from whatever SearchResults
        // holds.
        if (term.isBlank()) return adapter.notifyDataSetChanged()
        val shown = MNConsumer<Any?> {
            // Drops a late reply. If "ca" was sent and the term is now "cat", the reply for "ca"
            // is ignored.
            if (term != model.searchBarModel.searchTerm) return@MNConsumer
            // Written on every current reply, including ones with hits. It is the empty-state
            // view's text.
            emptyText?.text = SearchResults.error?.message ?: getString(R.string.search_nothing_found)
            adapter.notifyDataSetChanged()
        }
        // The success consumer and the failure consumer both wrap shown, so either kind of reply
        // refreshes the screen.
        NetworkPresenter.search(this, Network.current().id, model.spaceId, term, ResultCallbackConsumer(28, shown), ResultCallbackConsumer(29, shown))
    }

    /** A post opens its detail screen; a space opens its page. */
    private fun rowFor(hit: SearchResultData): BaseComponent<*, *> = hit.post?.let { post ->
        SearchResultSpacePageComponent(SearchResultSpacePageModel(TagTypeData(post.postType.orEmpty().replaceFirstChar { it.uppercase() }), post) {
            // A hit with a post becomes a SearchResultSpacePageComponent. The post type is
            // capitalised for the tag, so "article" gives "Article" and a null type gives an empty
            // string. A tap opens the post by its id.
            ContentController.selectPostId(post.id).go()
        })
    } ?: SearchResultSolmeBexComponent(SearchResultModel(hit.solmeBex.name.orEmpty(), hit.solmeBex.collectionName.orEmpty()) {
        // A hit without a post is treated as a space. A tap opens that space's page.
        SolmeBexFragment.create(hit.solmeBex.id).show()
    })

    companion object {
        // Both keys are written by create and read back in onSetupComponents.
        private const val ARG_SPACE = "space_id"
        private const val ARG_TEXT = "search_text"

        // searchText may be null. It is stored as null and read back as an empty term.
        @JvmStatic
        fun create(spaceId: Long, searchText: String? = null) =
            SearchFragment().apply { arguments = bundleOf(ARG_SPACE to spaceId, ARG_TEXT to searchText) }
    }
}
