package com.syrino.android.features.content.shared

import app.composer.ViewBindingProvider
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import coil.load
import coil.transform.CircleCropTransformation
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentItemPreviewCardBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A preview card of an item (e.g. a notification): a round image, the HTML content text, an info
 * line and an indicator dot. Style 2 draws the content bold on a highlighted background (e.g.
 * unread), style 3 plain. A click hands the model's data tag to the click listener.
 */
class ItemPreviewCardComponent(model: ItemPreviewCardModel) :
    BaseComponent<ItemPreviewCardComponent, ItemPreviewCardModel>(model) {

    private val b by AutoComponentViewBinding(this) { ViewBindingProvider(this, 8)() as ComponentItemPreviewCardBinding }

    private var style = 3

    override fun getLayoutResource() = R.layout.component_item_preview_card

    /** Uses [view], already inflated from this card's layout (by the screen's [inflater]), and fills it. */
    fun attachRootView(view: View, inflater: LayoutInflater) = attachRootView(view)

    fun setStyle(style: Int) {
        this.style = style
    }

    /** On a click, [listener] gets the model's data tag. */
    fun <T> setOnClickListener(listener: MNConsumer<T>) {
        @Suppress("UNCHECKED_CAST")
        model.onClickHandler = { listener.accept(model.dataTag as T) }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        rootView.setBackgroundResource(if (style == 2) R.color.fill else R.color.surface)
        b.contentTextview.setTypeface(null, if (style == 2) Typeface.BOLD else Typeface.NORMAL)
    }

    override fun onPopulateView() {
        rootView.tag = model.dataTag
        b.image.load(model.imageUrl) { transformations(CircleCropTransformation()) }
        b.contentTextview.setTextAsHtml(model.contentHtmlText)
        b.infoTextview.text = model.infoText
        b.indicator.setBackgroundResource(R.color.color_17)
        b.indicator.visibility = if (model.showIndicator) View.VISIBLE else View.INVISIBLE
    }
}
