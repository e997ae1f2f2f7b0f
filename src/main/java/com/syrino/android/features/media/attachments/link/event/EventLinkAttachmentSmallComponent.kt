/*
 * Small card for a link to an event. The base class passes true for small, so the view shows only
 * the title, falling back to the address when the title is empty.
 */
package com.syrino.android.features.media.attachments.link.event

import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentEventLinkSmallAttachmentBinding
import com.syrino.android.features.media.attachments.link.BaseLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** The small (title only) card of a link to an event. */
class EventLinkAttachmentSmallComponent(attachment: LinkAttachment) : BaseLinkAttachmentComponent<EventLinkAttachmentSmallComponent>(attachment, true) {
    /**
     * Recomputed on every read; the base class reads it once per populate.
     */
    override val textView get() = (ViewBindingProvider(this, 24)() as ComponentEventLinkSmallAttachmentBinding).root

    /**
     * Its root must be a TextView, matching the binding cast.
     */
    override fun getLayoutResource() = R.layout.component_event_link_small_attachment
}
