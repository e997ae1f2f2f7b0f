/*
 * Small card for a link to an outside page. With small set to true, the base class shows just the
 * title, or the address when the title is empty, in this text view.
 */
package com.syrino.android.features.media.attachments.link.external

import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentExternalLinkSmallAttachmentBinding
import com.syrino.android.features.media.attachments.link.BaseLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** The small (title only) card of a link to an outside page. */
class ExternalLinkAttachmentSmallComponent(attachment: LinkAttachment) : BaseLinkAttachmentComponent<ExternalLinkAttachmentSmallComponent>(attachment, true) {
    /**
     * Getter only, so the binding is fetched again each time the base class reads it.
     */
    override val textView get() = (ViewBindingProvider(this, 26)() as ComponentExternalLinkSmallAttachmentBinding).root

    /**
     * Its root must be a TextView, matching the binding cast.
     */
    override fun getLayoutResource() = R.layout.component_external_link_small_attachment
}
