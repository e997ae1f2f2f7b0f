package com.syrino.android.features.media.attachments.link

import android.view.View
import android.widget.TextView
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The card of a link [attachment]: the full card shows its title above its address, the [small]
 * one only the title (the address when the link has no title).
 */
abstract class BaseLinkAttachmentComponent<C : BaseLinkAttachmentComponent<C>>(
    val attachment: LinkAttachment,
    private val small: Boolean
) : BaseComponent<C, BaseComponentModel>(BaseComponentModel()) {

    /** The card's text view, from the card's own binding. */
    protected abstract val textView: TextView

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        textView.text = when {
            attachment.title.isEmpty() -> attachment.url
            small -> attachment.title
            else -> "${attachment.title}\n${attachment.url}"
        }
    }
}
