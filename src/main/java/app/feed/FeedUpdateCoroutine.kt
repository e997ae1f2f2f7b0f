package app.feed

import android.os.Bundle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.legacy.BroadcastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Runs in the [event] listener's scope: fetches the post [data] names, keeps it as the latest copy
 * of its card (feeds go stale), tells the space's screens ("event:data:feed_update"); [onDone] runs last.
 */
class FeedUpdateCoroutine(
    val event: UserActivityEvent,
    val data: FeedUpdateData,
    private val onDone: MNAction?,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val post = withContext(Dispatchers.IO) { NetworkPresenter.service.getPost(data.postId) }
            Feed.storeCard(PostCard.create(post), true)
            BroadcastUtil.sendLocalBroadcast("event:data:feed_update", Bundle().withSpaceId(data.spaceId))
        } catch (e: Exception) {
            Timber.w(e, "Feed update for post %d failed", data.postId)
        }
        MNCallback.safeInvoke(onDone)
    }
}
