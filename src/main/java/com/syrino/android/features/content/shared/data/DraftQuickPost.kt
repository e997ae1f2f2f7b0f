package com.syrino.android.features.content.shared.data

import com.syrino.android.data.models.Tag
import java.io.Serializable

/**
 * A quick post being written (or a saved one being edited, [postId] > 0): its text, the spaces it
 * is tagged with (the first is where it is posted) and how its image was cropped.
 */
class DraftQuickPost : BaseDraft(), Serializable {
    val tags = mutableListOf<Tag>()

    var text: String = ""

    /** The saved post being edited; 0 for a new post. */
    var postId: Long = 0

    val isEditing: Boolean
        get() = postId > 0

    /** The attached image was cropped (a GIF is always taken as cropped). */
    var hasCroppedImage = false

    /** Width over height of the attached image; 0 when unknown. */
    var imageAspectRatio = 0f

    fun addTag(tag: Tag) {
        tags += tag
    }

    companion object {
        @JvmStatic
        fun create() = DraftQuickPost()
    }
}
