package com.syrino.android.features.media.attachments.link.internal

import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentInternalLinkAttachmentBinding
import com.syrino.android.features.media.attachments.link.BaseLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** The full (title and address) card of a link to a page of the app. */
class InternalLinkAttachmentDefaultComponent(attachment: LinkAttachment) : BaseLinkAttachmentComponent<InternalLinkAttachmentDefaultComponent>(attachment, false) {
    override val textView get() = (ViewBindingProvider(this, 27)() as ComponentInternalLinkAttachmentBinding).root

    override fun getLayoutResource() = R.layout.component_internal_link_attachment
}
