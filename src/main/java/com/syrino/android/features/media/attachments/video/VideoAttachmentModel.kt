package com.syrino.android.features.media.attachments.video

import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The video attached to a [draft] (a post or message), named once it is uploaded. */
class VideoAttachmentModel(val draft: BaseDraft) : BaseComponentModel() {
    val fileName: String get() = draft.videoAsset?.name.orEmpty()
}
