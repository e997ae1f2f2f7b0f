package com.syrino.android.ui.components

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import checklist.ViewBindingLambda
import coil.load
import com.syrino.android.databinding.ComponentGifPickerItemBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/** Shows one GIF of the GIF picker; a tap picks it (the model's click handler), dimmed while it uploads. */
class GifPickerItemComponent(model: GifPickerItemModel) : BaseComponent<GifPickerItemComponent, GifPickerItemModel>(model) {
    private val gifView by AutoComponentViewBinding(this) { (ViewBindingLambda(this, 12)() as ComponentGifPickerItemBinding).root }

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = ImageView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        adjustViewBounds = true
        // The row keeps the preview's height and a grey ground while the image loads (or fails to).
        minimumHeight = (model.previewHeight * parent.resources.displayMetrics.density).toInt()
        setBackgroundColor(Color.LTGRAY)
    }

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener { v -> if (!model.isBusy) model.onClickHandler?.invoke(v) }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        gifView.alpha = if (model.isBusy) 0.5f else 1f
        if (model.previewUrl.isNotEmpty()) gifView.load(model.previewUrl)
    }
}
