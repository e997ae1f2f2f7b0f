package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** The preview the server made of a link in a message or post: address, title and picture. */
class EmbeddedLinkData : java.io.Serializable {
    var id: Long = 0
    var url: String = ""
    var title: String = ""

    @SerializedName("image_url")
    var imageUrl: String = ""

    @SerializedName("is_video")
    var isVideo: Boolean = false

    /** The preview as an attachment card. */
    fun toAttachment(): BaseAttachment = LinkAttachment(url, title, imageUrl)
}
