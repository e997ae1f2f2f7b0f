package com.syrino.android.features.feed.models

import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.Event

/**
 * One card of a feed list as the feed screens get it: a post, the event a feed entry is about, or
 * a search hit (a space or a member), each built from what the server sent.
 */
class FeedCard private constructor(
    val post: PostCard? = null,
    val event: Event? = null,
    val searchResult: SearchResultData? = null,
) {
    /** The id of the post or event the card shows (0 for a search hit). */
    val id: Long
        get() = post?.id ?: event?.id ?: 0

    companion object {
        @JvmStatic
        fun createFromFeedData(data: FeedData) = FeedCard(event = data.post)

        @JvmStatic
        fun createFromSearchResultData(data: SearchResultData) = FeedCard(searchResult = data)

        @JvmStatic
        fun createFromPostData(data: PostData) = FeedCard(post = PostCard.create(data))
    }
}
