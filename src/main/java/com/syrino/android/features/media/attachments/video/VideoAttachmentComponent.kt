/*
 * Shows a draft's attached video as one title line. onPopulateView writes
 * VideoAttachmentModel.fileName into the binding's title. The initialize and render hooks are
 * empty, so the row has no tap handling.
 */
package com.syrino.android.features.media.attachments.video

import android.view.View
import app.binding.ComponentBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentVideoAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A video attached in a composer, shown by its file name. */
class VideoAttachmentComponent(model: VideoAttachmentModel) : BaseComponent<VideoAttachmentComponent, VideoAttachmentModel>(model) {

    /**
     * The cast requires component_video_attachment's generated binding type.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentBindingLambda(this, 5)() as ComponentVideoAttachmentBinding }

    override fun getLayoutResource() = R.layout.component_video_attachment

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // fileName is an empty string, not null, while the draft has no video asset, so the title
        // is then blank.
        binding.title.text = model.fileName
    }
}
