/*
 * Shows a poll link as a tappable card built from LinkAttachmentCardModel. Taps anywhere on the
 * root view go to model.onClicked through the listener installed in onInitializeLayout.
 * onPopulateView writes the attachment's title and url into the binding. onRenderLayout is
 * deliberately a no-op.
 */
package com.syrino.android.features.media.attachments.link.poll

import android.view.View
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPollLinkAttachmentBinding
import com.syrino.android.features.media.attachments.link.LinkAttachmentCardModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A card linking to a poll: its question and address; a tap opens it. */
class PollLinkAttachmentDefaultComponent(model: LinkAttachmentCardModel) : BaseComponent<PollLinkAttachmentDefaultComponent, LinkAttachmentCardModel>(model) {

    /**
     * The cast must match the binding generated for component_poll_link_attachment, or a
     * ClassCastException follows.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 1)() as ComponentPollLinkAttachmentBinding }

    override fun getLayoutResource() = R.layout.component_poll_link_attachment

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener { model.onClicked() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // Both fields are rewritten on every populate, so stale text cannot survive a rebind.
        binding.title.text = model.attachment.title
        binding.subtitle.text = model.attachment.url
    }
}
