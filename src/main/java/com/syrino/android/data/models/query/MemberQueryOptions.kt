package com.syrino.android.data.models.query

import java.io.Serializable

/**
 * How a members list is narrowed and ordered: only holders of the segment [segmentId] when given,
 * sorted by [sort] ("alphabetical", "recent", ...) when given.
 */
class MemberQueryOptions(
    val segmentId: Long? = null,
    val sort: String? = null,
) : Serializable {
    companion object {
        /** Options narrowing a list to the holders of the segment [segmentId] (no narrowing when null). */
        @JvmStatic
        fun create(segmentId: Long?) = MemberQueryOptions(segmentId)
    }
}
