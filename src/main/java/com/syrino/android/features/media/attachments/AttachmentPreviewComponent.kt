/*
 * Shows a MediaAttachmentModel's attachment picture as a full-width ImageView built in code.
 * Rendering hides it when the picture address is null or empty. Populating loads the address with
 * Coil.
 */
package com.syrino.android.features.media.attachments

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import coil.load
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A draft's attachment shown above its composer: the attachment's picture, hidden when there is none. */
class AttachmentPreviewComponent(model: MediaAttachmentModel) : BaseComponent<AttachmentPreviewComponent, MediaAttachmentModel>(model) {

    /**
     * Zero, since onCreateView builds the view in code.
     */
    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = ImageView(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Lets the wrap_content height follow the picture's aspect ratio.
        adjustViewBounds = true
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        rootView.visibility = if (model.attachment?.imageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun onPopulateView() {
        // With no attachment nothing is loaded.
        model.attachment?.let { (rootView as ImageView).load(it.imageUrl) }
    }
}
