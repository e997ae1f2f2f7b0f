package com.syrino.android.features.media.attachments

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The model of a legacy attachment card (image, file or link) shown in a composer or post. */
class MediaAttachmentModel : BaseComponentModel() {
    /** The attachment the card shows; none hides the card. */
    var attachment: BaseAttachment? = null
        @JvmName("assignAttachment") set

    fun setAttachment(attachment: BaseAttachment?) {
        this.attachment = attachment
    }
}
