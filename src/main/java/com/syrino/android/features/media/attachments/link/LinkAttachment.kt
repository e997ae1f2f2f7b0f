package com.syrino.android.features.media.attachments.link

import com.syrino.android.features.media.attachments.BaseAttachment

/** A link preview: title and picture of the page at [url]. */
class LinkAttachment(url: String, title: String, imageUrl: String) : BaseAttachment(url, title, imageUrl)
