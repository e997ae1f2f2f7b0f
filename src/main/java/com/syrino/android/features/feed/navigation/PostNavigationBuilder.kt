package com.syrino.android.features.feed.navigation

import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import java.io.Serializable
import timber.log.Timber

/** Opens a post's detail screen for [postCard], with the comment composer focused when a new comment is started. */
class PostNavigationBuilder : Serializable {
    var postCard: PostCard? = null
    private var startNewComment = false

    fun withPostCard(card: PostCard) = apply { postCard = card }

    fun withStartNewComment() = apply { startNewComment = true }

    fun go() {
        val card = postCard ?: return Timber.w("No post to open")
        PostDetailFragment.create(card, startNewComment).show()
    }
}
