/*
 * Displays a link to a space as a card: onInitializeLayout hooks the root view's clicks to
 * model.onClicked. onPopulateView puts the attachment's title and url into the binding's title and
 * subtitle. No render work is needed, so onRenderLayout does nothing.
 */
package com.syrino.android.features.media.attachments.link.space

import android.view.View
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSpaceLinkAttachmentBinding
import com.syrino.android.features.media.attachments.link.LinkAttachmentCardModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A card linking to a space: its name and address; a tap opens it. */
class SpaceLinkAttachmentDefaultComponent(model: LinkAttachmentCardModel) : BaseComponent<SpaceLinkAttachmentDefaultComponent, LinkAttachmentCardModel>(model) {

    /**
     * The binding is cast to ComponentSpaceLinkAttachmentBinding, so the layout below must
     * generate exactly that type.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 3)() as ComponentSpaceLinkAttachmentBinding }

    override fun getLayoutResource() = R.layout.component_space_link_attachment

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener { model.onClicked() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // Setting both texts each time keeps a rebound card from showing the previous attachment.
        binding.title.text = model.attachment.title
        binding.subtitle.text = model.attachment.url
    }
}
