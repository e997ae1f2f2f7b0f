/*
 * Opens a post's detail screen by id: the with-setters store options, then
 * loadDependenciesAndLaunch fetches the post in a coroutine, wraps it as a PostCard and hands it
 * to CallbackDispatcher 17. That dispatcher gets an action that shows the screen and then reports
 * success, while a fetch error goes to onFailure as a CommandError.
 */
package com.syrino.android.app.navigation.builders

import app.dispatch4.CallbackDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Opens the post [postId] by id (a link to a post, its course material or one of its comments):
 * fetches the post, shows its detail screen (CallbackDispatcher 17), then reports success, or the fetch failure.
 */
class PostIdNavigationBuilder(val postId: Long) : NavigationBuilder<PostIdNavigationBuilder>() {
    private var forceRefreshCourse = false
    private var instanceIndex = ""
    private var scrollToCourseMaterial = false
    /**
     * -1L is the value kept when no comment has been chosen.
     */
    private var scrollToCommentId = -1L

    fun withForceRefreshCourse(force: Boolean) = apply { forceRefreshCourse = force }

    fun withInstanceIndex(index: String) = apply { instanceIndex = index }

    fun withScrollToCourseMaterial() = apply { scrollToCourseMaterial = true }

    fun withScrollToCommentId(commentId: Long) = apply { scrollToCommentId = commentId }

    override fun loadDependenciesAndLaunch() {
        Timber.d("Opening post %d (course refresh %s, instance '%s', course material %s, comment %d)",
            postId, forceRefreshCourse, instanceIndex, scrollToCourseMaterial, scrollToCommentId)
        // The fetch runs in a coroutine, so this method returns before the post arrives.
        MBApplication.scope.launch {
            // runCatching turns any exception from getPost into the failure branch rather than
            // letting it escape the coroutine.
            runCatching { NetworkPresenter.service.getPost(postId) }
                .onSuccess { val post = PostNavigationBuilder(); CallbackDispatcher(17, post, MNAction { post.go(); onSuccess() }).accept(PostCard.create(it)) }
                .onFailure { onFailure(CommandError(it)) }
        }
    }
}
