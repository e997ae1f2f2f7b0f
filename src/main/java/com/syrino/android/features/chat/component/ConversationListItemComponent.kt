/*
 * Builds each row in code, not from a layout: a vertical LinearLayout holding a title TextView and
 * a one-line preview TextView, filled from the model's conversation. Both views are looked up by
 * child index every time they are used, so they depend on the addView order in onCreateView.
 */
package com.syrino.android.features.chat.component

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * One row of the chat list: the conversation's title (bold while it has unread messages, with
 * their count) over a preview of its last message.
 */
class ConversationListItemComponent(model: ConversationListItemModel) :
    BaseComponent<ConversationListItemComponent, ConversationListItemModel>(model) {

    /**
     * Index 0 is the title and index 1 the preview. Reordering the addView calls below would make
     * these casts pick the wrong view or fail.
     */
    private val title: TextView get() = (rootView as ViewGroup).getChildAt(0) as TextView
    private val preview: TextView get() = (rootView as ViewGroup).getChildAt(1) as TextView

    /**
     * Returns 0 because the view is built in onCreateView instead.
     */
    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
        addView(TextView(context))
        addView(TextView(context).apply { maxLines = 1 })
    }

    override fun onInitializeLayout(view: View) {
        withPaddingRes(R.dimen.pixel_16dp)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // A model whose conversation was never set leaves the row untouched, since reading the
        // lateinit field would throw.
        if (!model.hasConversation) return
        val conversation = model.conversation
        val unread = conversation.unreadCount
        // E.g. title "Team" with 3 unread shows "Team (3)" in bold; with 0 unread it shows "Team"
        // in normal weight.
        title.text = if (unread > 0) "${conversation.title} ($unread)" else conversation.title
        title.setTypeface(null, if (unread > 0) Typeface.BOLD else Typeface.NORMAL)
        // With no last message the preview is set to an empty string.
        preview.text = if (conversation.hasLastMessage) conversation.previewText.get(viewContext) else ""
    }
}
