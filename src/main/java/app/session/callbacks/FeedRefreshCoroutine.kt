package app.session.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The feed refresh on app resume: fetches the posts from the server, keeps each as the latest copy
 * of its card in [Feed] and marks the feeds stale so they show it; [onDone] runs once it is over,
 * whether or not the fetch worked.
 */
class FeedRefreshCoroutine(private val onDone: MNAction?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val posts = withContext(Dispatchers.IO) { NetworkPresenter.service.getPosts(null).blockingFirst() }
            posts.forEach { Feed.storeCard(PostCard.create(it), false) }
            Feed.markAllStale()
        } catch (e: Exception) {
            Timber.w(e, "Feed refresh failed")
        }
        MNCallback.safeInvoke(onDone)
    }
}
