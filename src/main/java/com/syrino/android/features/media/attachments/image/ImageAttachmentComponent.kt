/*
 * Shows an ImageAttachment as a card from component_image_attachment. On populate, Coil loads the
 * picture's address into the layout's root image view. The empty BaseComponentModel holds no data.
 */
package com.syrino.android.features.media.attachments.image

import android.view.View
import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentImageAttachmentBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import coil.load

/**
 * The card of an attached picture: the image itself, loaded from its address.
 */
class ImageAttachmentComponent(val attachment: ImageAttachment) : BaseComponent<ImageAttachmentComponent, BaseComponentModel>(BaseComponentModel()) {
    /**
     * Created once, on first use in onPopulateView; a different binding type fails the cast.
     */
    private val binding by lazy { ViewBindingProvider(this, 21)() as ComponentImageAttachmentBinding }

    override fun getLayoutResource() = R.layout.component_image_attachment

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // Coil's load starts an asynchronous request and fills the view when it completes.
        binding.root.load(attachment.imageUrl)
    }
}
