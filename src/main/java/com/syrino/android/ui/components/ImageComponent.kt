package com.syrino.android.ui.components

import android.graphics.Matrix
import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.core.view.doOnLayout
import checklist.ViewBindingLambda
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentImageBinding
import com.syrino.android.features.profile.screens.SwitchAction
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A legacy component showing an image resource at the model's size, its corners rounded by the
 * model's radius. With [scaleTypeCropTop] the image fills the view and is cut at the bottom (or evenly at the sides);
 * otherwise it is fitted whole.
 */
class ImageComponent(model: ImageModel) : BaseComponent<ImageComponent, ImageModel>(model) {

    private val image by AutoComponentViewBinding(this) { (ViewBindingLambda(this, 15)() as ComponentImageBinding).root }

    var scaleTypeCropTop = true

    /** Told about a tap on the image; with none the image is not clickable. */
    var actionConsumer: MNConsumer<ImageComponent>? = null

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = ImageView(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(model.imageWidth, model.imageHeight)
        adjustViewBounds = true
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        if (actionConsumer != null) image.setOnClickListener { SwitchAction(this, 17).run() }
        image.layoutParams = image.layoutParams.apply { width = model.imageWidth; height = model.imageHeight }
        image.scaleType = if (scaleTypeCropTop) ImageView.ScaleType.MATRIX else ImageView.ScaleType.FIT_CENTER
        val radius = model.roundedCornersRadius?.topLeft?.takeIf { it != 0 }?.let { image.resources.getDimension(it) }
        image.clipToOutline = radius != null
        image.outlineProvider = if (radius == null) ViewOutlineProvider.BACKGROUND else object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) = outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }

    override fun onPopulateView() {
        if (model.imageResId != 0) image.setImageResource(model.imageResId)
        // Crop-top: the image is scaled until it covers the view, centred across and held at the top.
        if (scaleTypeCropTop) image.doOnLayout { view ->
            val drawable = image.drawable ?: return@doOnLayout
            val scale = maxOf(view.width / drawable.intrinsicWidth.toFloat(), view.height / drawable.intrinsicHeight.toFloat())
            image.imageMatrix = Matrix().apply {
                setScale(scale, scale)
                postTranslate((view.width - drawable.intrinsicWidth * scale) / 2f, 0f)
            }
        }
    }
}
