package com.syrino.android.features.flexspaces.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.dispatch.SwitchedAction
import app.dispatch2.DispatchRunnable
import app.dispatch4.CallbackDispatcher
import callbacks.FeedIndicatorConsumer
import com.syrino.android.app.models.spaces.features.SolmeBexFeedImpl
import com.syrino.android.data.json.space.SolmeBexData
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.chat.fragments.ConversationErrorHandler
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import timber.log.Timber

/**
 * A space (given in the "space_id" argument; the network's own id for its feed) as a feed: its name in the title,
 * "Join", "New post", then its posts' cards, each opening its post. Filled by [solmeBexDriver]; pulling the list down
 * reloads it (DispatchRunnable 10).
 */
class SolmeBexFragment : BaseSpaceFeedFragment() {
    val solmeBexDriver by lazy { SolmeBexDriver(this, requireArguments().getLong("space_id")) }

    /** The id of the space shown. */
    val space: Long get() = solmeBexDriver.spaceId

    /** The space shown: the network itself, or one of its spaces as last loaded. */
    override val primarySpaceContext: Space
        get() = if (space == Network.current().id) Network.current() else SolmeBex.get(space)

    private val cards = PostCardAdapter()

    init {
        feedComponent.model.adapter = cards
        feedComponent.model.onRefreshListener = { DispatchRunnable(this, 10).run() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // "Join" (CallbackDispatcher 26), under the title, shows unless the member already belongs to the space
        // (the network's own feed: a member of the network).
        val join = ButtonModel().apply { setButtonText(MNString.fromStringRes(R.string.join)) }
        join.setOnClickHandler { CallbackDispatcher(26, join, this).accept(join) }
        (view as ViewGroup).addView(ButtonComponent(join).createView(view), 1)
        // "New post" (ConversationErrorHandler 18) opens the editor for a new post in the space shown.
        val newPost = LegacyButtonModel().apply { setTitle(R.string.new_post) }
        newPost.onClickHandler = { ConversationErrorHandler(18).accept(newPost) }
        view.addView(LegacyButtonComponent(newPost).createView(view), 2)
        if (space == Network.current().id) join.toggleGone(User.current().isMember)
        else NetworkPresenter.getSpaces(this, Network.current().id, { spaces ->
            if (spaces.any { it.id == space && it.isMember }) join.gone()
        }) { Timber.w("Could not tell whether the member belongs to space $space: $it") }
        solmeBexDriver.populate()
    }

    /** Shows [posts] as the feed's cards, in place of those shown before. */
    fun showPosts(posts: List<PostCard>) {
        cards.posts.clear()
        cards.posts.addAll(posts)
        cards.notifyDataSetChanged()
    }

    /** Reloads the posts when [spaceId] is the space shown (e.g. after joining it). */
    fun refreshSpace(spaceId: Long) {
        if (spaceId == space) solmeBexDriver.populate()
    }

    companion object {
        @JvmStatic
        fun create(spaceId: Long) = SolmeBexFragment().apply {
            arguments = Bundle().apply { putLong("space_id", spaceId) }
        }
    }
}

/** The feed's rows: a [PostCardComposite] a post, opening the post ([PostNavigationBuilder]) when tapped. */
private class PostCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val posts = ArrayList<PostCard>()

    override fun getItemCount() = posts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val card = posts[position]
        val row = holder.itemView as FrameLayout
        val composite = PostCardComposite(card).withPaddingRes(R.dimen.pixel_16dp)
        composite.model.onClickHandler = { PostNavigationBuilder().withPostCard(card).go() }
        row.removeAllViews()
        row.addView(composite.createView(row))
    }
}

/** Fills a [SolmeBexFragment] with the space [spaceId] and its posts. */
class SolmeBexDriver(private val fragment: SolmeBexFragment, val spaceId: Long) {

    /**
     * (Re)loads the space, whose name titles the screen in its colours (SwitchedAction 4; a failed load leaves the
     * title as it was), and its posts: they replace the cards shown and are the feed's last seen ones
     * ([FeedIndicatorConsumer] 0), then the refresh ends (SwitchedAction 3). A refused load of the posts
     * ([FeedIndicatorConsumer] 1) shows its error and ends the refresh (CallbackDispatcher 18).
     */
    fun populate() {
        val loaded = MNConsumer<Space> { space ->
            SwitchedAction(4, fragment, MNAction { fragment.titleComponent.model.setTitle(space.name) }).run()
        }
        if (spaceId == Network.current().id) loaded.accept(Network.current())
        else SolmeBex.refresh(fragment, spaceId, loaded) { Timber.w("Could not load space $spaceId: $it") }
        val feed = SolmeBexFeedImpl(SolmeBexData(spaceId))
        val show = MNConsumer<Any> { result ->
            if (result is CommandError) CallbackDispatcher(18, fragment, MNAction {}).accept(result)
            else SwitchedAction(3, fragment, MNAction { fragment.showPosts((result as List<*>).map { (it as FeedCard).post!! }) }).run()
        }
        NetworkPresenter.getSpacePosts(fragment, spaceId, { posts ->
            FeedIndicatorConsumer(feed, show, 0).accept(posts.map { FeedCard.createFromPostData(it) })
        }, FeedIndicatorConsumer(feed, show, 1)::accept)
    }
}
