package com.syrino.android.features.feed.screens

import com.syrino.android.app.network.NetworkPresenter
import timber.log.Timber

/**
 * Asks the server for the post shown on [fragment]; when its text has changed meanwhile, the
 * screen shows its "TAP TO UPDATE" badge (a failed check changes nothing).
 */
class PostDetailRefreshCoroutine(private val fragment: PostDetailFragment) {
    suspend fun run() {
        val latest = try {
            NetworkPresenter.service.getPost(fragment.getPostCard().id)
        } catch (e: Exception) {
            Timber.w(e, "Could not check the post for updates")
            return
        }
        if (latest.body != fragment.getPostCard().data.body && fragment.isViewAvailable()) {
            PostDetailActionRunner(fragment, 1).run()
        }
    }
}
