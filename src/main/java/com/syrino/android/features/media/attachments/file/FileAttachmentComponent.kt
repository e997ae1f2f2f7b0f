/*
 * Shows a FileAttachment as a card from component_file_attachment. On populate it writes the
 * attachment's title, which is the file's name, into the layout's root view. The empty
 * BaseComponentModel carries no data.
 */
package com.syrino.android.features.media.attachments.file

import android.view.View
import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentFileAttachmentBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The card of an attached file: the file's name.
 */
class FileAttachmentComponent(val attachment: FileAttachment) : BaseComponent<FileAttachmentComponent, BaseComponentModel>(BaseComponentModel()) {
    /**
     * Obtained once, on first use in onPopulateView; the cast throws ClassCastException for any
     * other binding type.
     */
    private val binding by lazy { ViewBindingProvider(this, 20)() as ComponentFileAttachmentBinding }

    override fun getLayoutResource() = R.layout.component_file_attachment

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // The layout's root is itself the text view.
        binding.root.text = attachment.title
    }
}
