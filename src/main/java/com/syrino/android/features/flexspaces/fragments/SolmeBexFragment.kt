package com.syrino.android.features.flexspaces.fragments

import android.os.Bundle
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
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

/** A space (given in the "space_id" argument) as a feed of its posts' titles, filled by [solmeBexDriver]. */
class SolmeBexFragment : FullComponentFragment() {
    val solmeBexDriver by lazy { SolmeBexDriver(this, requireArguments().getLong("space_id")) }

    /** The id of the space shown. */
    val space: Long get() = solmeBexDriver.spaceId

    override fun onSetupComponents() {
        // "Join" (CallbackDispatcher 26) shows unless the member already belongs to the space.
        val join = ButtonModel().apply { setButtonText(MNString.fromStringRes(R.string.join)) }
        join.setOnClickHandler { CallbackDispatcher(26, join, this).accept(join) }
        addHeaderComponent(ButtonComponent(join))
        NetworkPresenter.getSpaces(this, Network.current().id, { spaces ->
            if (spaces.any { it.id == space && it.isMember }) join.gone()
        }) { Timber.w("Could not tell whether the member belongs to space $space: $it") }
        solmeBexDriver.populate()
    }

    /** The space shown, for joining it. */
    fun getPrimarySpaceContext() = SpaceContext(space)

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

/** A space as far as joining it goes. */
class SpaceContext(val spaceId: Long) {
    /** The signed-in member joins the space; then [onJoined], or [onError] when the server refuses. */
    fun join(handler: SubscriptionHandler?, onJoined: MNAction, onError: MNConsumer<in CommandError>) =
        NetworkPresenter.joinSpace(handler, spaceId, onJoined, onError)
}

/** Fills a [SolmeBexFragment] with the posts of the space [spaceId]. */
class SolmeBexDriver(private val fragment: SolmeBexFragment, val spaceId: Long) {
    private val shown = ArrayList<TextComponent>()

    /**
     * (Re)loads the space's posts and shows one row per post, replacing the rows shown before; the posts shown are
     * the feed's last seen ones from now on ([FeedIndicatorConsumer] 0; 1 logs a failed load).
     */
    fun populate() {
        val feed = SolmeBexFeedImpl(SolmeBexData(spaceId))
        val show = MNConsumer<Any> { result ->
            (result as? List<*>)?.let { cards ->
                shown.forEach { fragment.removeBodyComponent(it) }
                shown.clear()
                cards.forEach { card ->
                    shown += TextComponent(TextModel().setText(MNString.fromString((card as FeedCard).post!!.data.title))).also { fragment.addBodyComponent(it) }
                }
            }
        }
        NetworkPresenter.getSpacePosts(fragment, spaceId, { posts ->
            FeedIndicatorConsumer(feed, show, 0).accept(posts.map { FeedCard.createFromPostData(it) })
        }, FeedIndicatorConsumer(feed, show, 1)::accept)
    }
}
