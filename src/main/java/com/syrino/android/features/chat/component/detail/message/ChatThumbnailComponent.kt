/*
 * Builds a square ImageView in code, chat_thumbnail_size on each side, with centre crop and an
 * accessibility description. On each populate it loads the message's thumbnail URL into it with
 * Coil.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import coil.load
import com.syrino.android.R
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo_base.BaseComponent

/** An image or video message of the legacy chat list: its thumbnail. */
class ChatThumbnailComponent(model: ChatMessageModel) : BaseComponent<ChatThumbnailComponent, ChatMessageModel>(model) {

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = ImageView(parent.context).apply {
        val size = parent.resources.getDimensionPixelSize(R.dimen.chat_thumbnail_size)
        layoutParams = ViewGroup.MarginLayoutParams(size, size)
        // Centre crop fills the fixed square by cutting the image's longer side instead of
        // letterboxing it.
        scaleType = ImageView.ScaleType.CENTER_CROP
        contentDescription = parent.context.getString(R.string.chat_image)
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    /**
     * Coil loads asynchronously, and a new load on the same view replaces one still pending, so a
     * reused view shows the latest message's image.
     */
    override fun onPopulateView() {
        (rootView as ImageView).load(model.message.thumbnailUrl)
    }
}
