package com.syrino.android.features.media.attachments.image

import com.syrino.android.features.media.attachments.BaseAttachment

/** An attached picture: the card shows the image itself. */
class ImageAttachment private constructor(imageUrl: String) : BaseAttachment(imageUrl, "", imageUrl) {
    companion object {
        fun create(imageUrl: String) = ImageAttachment(imageUrl)
    }
}
