/*
 * Builds a wrap-content TextView in code and, on each populate, sets its start margin, elevation
 * and text from the model. Subclasses supply the text through text(). When hasLinks is true, each
 * URLSpan is swapped for a ClickableSpan that passes the span's URL to the model's onLinkClicked,
 * and LinkMovementMethod is set so taps reach those spans.
 */
package com.syrino.android.features.chat.component.detail.message

import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.text.toSpannable
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * The bubble of one legacy chat message: a text view filled by [text] from the model's message;
 * its own messages sit to the right. With [hasLinks], links in the text go to the model's link handler.
 */
abstract class ChatMessageComponent<C : ChatMessageComponent<C>>(model: ChatMessageModel) :
    BaseComponent<C, ChatMessageModel>(model) {

    /**
     * When false, any URLSpans in the text are left as they are and no movement method is set
     * here.
     */
    open val hasLinks = false

    abstract fun text(): CharSequence

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = TextView(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onInitializeLayout(view: View) {
        withPaddingRes(R.dimen.pixel_8dp)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        val view = rootView as TextView
        // Own messages get a start margin of chat_bubble_own_margin; others get 0, which also
        // clears a margin left from an earlier populate.
        val message = model.message
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = if (message.isCurrentUser) view.resources.getDimensionPixelSize(R.dimen.chat_bubble_own_margin) else 0
        view.elevation = if (model.hasShadow) view.resources.getDimension(R.dimen.pixel_2dp) else 0f
        if (!hasLinks) {
            view.text = text()
            return
        }
        // toSpannable gives a mutable Spannable, so spans can be removed and added.
        val spannable = text().toSpannable()
        spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            spannable.removeSpan(span)
            spannable.setSpan(object : ClickableSpan() {
                // span.url is captured per span, so each link reports its own URL, not the
                // browser's default handling.
                override fun onClick(widget: View) = MNCallback.safeInvoke(model.onLinkClicked, span.url)
            }, start, end, 0)
        }
        view.text = spannable
        // Without LinkMovementMethod a TextView does not pass taps to its ClickableSpans.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /** The message's HTML text as styled text. */
    protected fun html(): CharSequence = HtmlCompat.fromHtml(model.message.htmlText, HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
}
