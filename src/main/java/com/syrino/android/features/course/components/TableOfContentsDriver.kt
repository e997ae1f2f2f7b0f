package com.syrino.android.features.course.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Loads the lessons of the space [spaceId] (its posts) into [model]; the model's reset handlers
 * hear the outcome. Without [forceRefresh] lessons already loaded are kept.
 */
class TableOfContentsDriver(
    private val handler: SubscriptionHandler?,
    val spaceId: Long,
    val model: TableOfContentsModel,
) {
    private var currentPostLink = ""

    /** The course space. */
    val currentSpace: OwnableSpace get() = OwnableSpace.get(spaceId)

    /** Where the member is in the course: the link of the lesson to continue with. */
    class NavigationState(val currentPostLink: String)

    fun navigationState() = NavigationState(currentPostLink)

    fun populateData(forceRefresh: Boolean) {
        if (!forceRefresh && model.lessons.isNotEmpty()) return
        NetworkPresenter.getSpacePosts(handler, spaceId, { posts ->
            model.lessons = posts.map { it.title }
            currentPostLink = posts.firstOrNull()?.let { it.url ?: "spaces/${Network.current().id}/posts/${it.id}" }.orEmpty()
            model.markDirty()
            MNCallback.safeInvoke(model.onResetContentHandler)
        }) { error ->
            Timber.e("Could not load the table of contents of space $spaceId: $error")
            model.onResetContentErrorHandler?.accept(error)
        }
    }
}
