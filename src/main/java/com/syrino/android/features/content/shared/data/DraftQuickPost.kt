package com.syrino.android.features.content.shared.data

import com.syrino.android.data.models.Tag
import java.io.Serializable

/** A new quick post being written: the spaces it is tagged with (the first is where it is posted). */
class DraftQuickPost : Serializable {
    val tags = mutableListOf<Tag>()

    fun addTag(tag: Tag) {
        tags += tag
    }

    companion object {
        @JvmStatic
        fun create() = DraftQuickPost()
    }
}
