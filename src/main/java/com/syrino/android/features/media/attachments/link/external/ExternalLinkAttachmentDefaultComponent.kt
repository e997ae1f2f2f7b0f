/*
 * Full card for a link to an outside page. The base class fills this text view with the title
 * above the address, or only the address when there is no title.
 */
package com.syrino.android.features.media.attachments.link.external

import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentExternalLinkAttachmentBinding
import com.syrino.android.features.media.attachments.link.BaseLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** The full (title and address) card of a link to an outside page. */
class ExternalLinkAttachmentDefaultComponent(attachment: LinkAttachment) : BaseLinkAttachmentComponent<ExternalLinkAttachmentDefaultComponent>(attachment, false) {
    /**
     * Getter only, so the binding is fetched again each time the base class reads it.
     */
    override val textView get() = (ViewBindingProvider(this, 25)() as ComponentExternalLinkAttachmentBinding).root

    /**
     * Its root must be a TextView, matching the binding cast.
     */
    override fun getLayoutResource() = R.layout.component_external_link_attachment
}
