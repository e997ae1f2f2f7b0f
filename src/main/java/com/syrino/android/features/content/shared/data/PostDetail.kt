package com.syrino.android.features.content.shared.data

import com.syrino.android.data.json.ListData

/** A post's detail as its screen holds it: the replies fetched under each of its comments. */
class PostDetail(val postId: Long) {
    private val children = HashMap<Long, MutableList<Any>>()

    /** The comment threads shown under the post before any is opened. */
    var defaultComments: List<Any?> = emptyList()
        private set

    fun setDefaultComments(threads: ListData<*>) {
        defaultComments = threads.items
    }

    /** Adds a fetched page of replies under the comment [commentId], after those already there. */
    fun addChildComments(commentId: Long, page: ListData<*>) {
        page.items.filterNotNullTo(children.getOrPut(commentId) { ArrayList() })
    }
}
