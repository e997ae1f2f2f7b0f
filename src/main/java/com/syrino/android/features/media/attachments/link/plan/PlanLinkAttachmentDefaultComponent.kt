package com.syrino.android.features.media.attachments.link.plan

import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPlanLinkAttachmentBinding
import com.syrino.android.features.media.attachments.link.BaseLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** The full (title and address) card of a link to a plan (a paid membership). */
class PlanLinkAttachmentDefaultComponent(attachment: LinkAttachment) : BaseLinkAttachmentComponent<PlanLinkAttachmentDefaultComponent>(attachment, false) {
    override val textView get() = (ViewBindingProvider(this, 29)() as ComponentPlanLinkAttachmentBinding).root

    override fun getLayoutResource() = R.layout.component_plan_link_attachment
}
