/*
 * Full card for a link to an event. The base class puts the title above the address, or just the
 * address when the title is empty, into this text view.
 */
package com.syrino.android.features.media.attachments.link.event

import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentEventLinkAttachmentBinding
import com.syrino.android.features.media.attachments.link.BaseLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** The full (title and address) card of a link to an event. */
class EventLinkAttachmentDefaultComponent(attachment: LinkAttachment) : BaseLinkAttachmentComponent<EventLinkAttachmentDefaultComponent>(attachment, false) {
    /**
     * Recomputed on every read; the base class reads it once per populate.
     */
    override val textView get() = (ViewBindingProvider(this, 23)() as ComponentEventLinkAttachmentBinding).root

    /**
     * Its root must be a TextView, matching the binding cast.
     */
    override fun getLayoutResource() = R.layout.component_event_link_attachment
}
