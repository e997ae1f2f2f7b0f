/*
 * Full card for a link to a collection. The base class writes the link's title and address, or the
 * address alone when untitled, into the text view given here.
 */
package com.syrino.android.features.media.attachments.link.collection

import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCollectionLinkAttachmentBinding
import com.syrino.android.features.media.attachments.link.BaseLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** The full (title and address) card of a link to a collection. */
class CollectionLinkAttachmentComponent(attachment: LinkAttachment) : BaseLinkAttachmentComponent<CollectionLinkAttachmentComponent>(attachment, false) {
    /**
     * A getter with no backing field, so each read asks ViewBindingProvider for the binding again.
     */
    override val textView get() = (ViewBindingProvider(this, 22)() as ComponentCollectionLinkAttachmentBinding).root

    /**
     * Its root view is the text view cast above.
     */
    override fun getLayoutResource() = R.layout.component_collection_link_attachment
}
