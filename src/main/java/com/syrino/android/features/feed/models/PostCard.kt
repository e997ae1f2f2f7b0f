package com.syrino.android.features.feed.models

import com.google.gson.JsonObject
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SpaceTagData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.models.Person
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * A post as the feed screens show it. Its actions send the change to the server and, once the
 * server answers, take the server's copy of the post as the card's new [data].
 */
open class PostCard(var data: PostData) : Serializable {

    val id: Long get() = data.id
    val post: PostData get() = data
    val postId: Long get() = data.id

    /** The colours the post's screens paint with: the app's button colour, a post carrying no space theme. */
    val contextTheme: ContextTheme get() = ContextTheme.DEFAULT
    val creator: Person get() = data.creator
    val hasCurrentUserCheered: Boolean get() = data.hasCurrentUserCheered
    val hasCurrentUserBookmarked: Boolean get() = data.hasCurrentUserBookmarked
    val hasCurrentUserMuted: Boolean get() = data.hasCurrentUserMuted
    val hasCurrentUserMutedBefore: Boolean get() = data.hasCurrentUserMutedBefore

    /** The post's type as people say it ("post", "question", "event"), for texts like "Mute this post?". */
    val postTypeFriendly: String
        get() = (data.postType ?: if (data.event != null) "event" else "post").replace('_', ' ')

    /** Whether this card holds a post the server knows. */
    fun isNotEmpty() = data.id > 0

    /** Takes the server's newer copy of the post. */
    fun updateFromPostData(postData: PostData) {
        data = postData
    }

    fun toggleCheer(handler: SubscriptionHandler?, onSuccess: MNAction) =
        update(handler, "has_current_user_cheered", !hasCurrentUserCheered, onSuccess, actions.ErrorDisplayHandler(0))

    fun toggleBookmark(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        update(handler, "has_current_user_bookmarked", !hasCurrentUserBookmarked, onSuccess, onError)

    /** Muting stops notifications about the post; it is remembered that the user once muted one. */
    fun setMuted(handler: SubscriptionHandler?, muted: Boolean, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        val fields = JsonObject().apply {
            addProperty("has_current_user_muted", muted)
            if (muted) addProperty("has_current_user_muted_before", true)
        }
        NetworkPresenter.updatePostFields(handler, id, fields, { data = it; MNCallback.safeInvoke(onSuccess) }, { onError.accept(it) })
    }

    /** The post's video got its thumbnail (a realtime event): the card shows it as the post's image. */
    fun updateFromRealtime(captured: VideoThumbnailCapturedData) {
        data.mainImageUrl = captured.thumbnailUrl
    }

    /** The space the post is in. */
    fun getOwningSpaceTag(): SpaceTagData = data.spaceTag

    fun delete(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        NetworkPresenter.deletePost(handler, id, false, onSuccess) { onError.accept(it) }

    private fun update(handler: SubscriptionHandler?, field: String, value: Boolean, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        val fields = JsonObject().apply { addProperty(field, value) }
        NetworkPresenter.updatePostFields(handler, id, fields, { data = it; MNCallback.safeInvoke(onSuccess) }, { onError.accept(it) })
    }

    /** Loads [card]'s cheers page by page: the [cheers] so far and whether more follow. */
    class CheerLoader(val card: PostCard) : Serializable {
        val cheers = ArrayList<CheerData>()
        var hasMore = true
            private set

        companion object {
            /** A page arrived: its cheers are added, paging stops after the last page, and [onLoaded] gets the page's items. */
            @JvmStatic
            fun onCheersLoaded(loader: CheerLoader, onLoaded: MNConsumer<Any?>, page: ListData<*>) {
                loader.cheers.addAll(page.items.filterIsInstance<CheerData>())
                loader.hasMore = page.hasMoreItems()
                MNCallback.safeInvoke(onLoaded, page.items)
            }
        }
    }

    companion object {
        /** The card for [data]: an [EventCard] for an event post. */
        @JvmStatic
        fun create(data: PostData): PostCard = if (data.event != null) EventCard(data) else PostCard(data)

        /** The card for a saved event: an [EventCard] for the event's post. */
        @JvmStatic
        fun create(data: EventData): PostCard = EventCard(PostData(id = data.id, event = data))
    }
}
