/*
 * Supplies the small internal-link card's layout and text view to BaseLinkAttachmentComponent,
 * passing true as the base's second argument, where the full plan card passes false.
 */
package com.syrino.android.features.media.attachments.link.internal

import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentInternalLinkSmallAttachmentBinding
import com.syrino.android.features.media.attachments.link.BaseLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** The small (title only) card of a link to a page of the app. */
class InternalLinkAttachmentSmallComponent(attachment: LinkAttachment) : BaseLinkAttachmentComponent<InternalLinkAttachmentSmallComponent>(attachment, true) {
    /**
     * This is a getter, so each read builds the provider again and casts its result to this
     * layout's binding, whose root is the text view.
     */
    override val textView get() = (ViewBindingProvider(this, 28)() as ComponentInternalLinkSmallAttachmentBinding).root

    override fun getLayoutResource() = R.layout.component_internal_link_small_attachment
}
