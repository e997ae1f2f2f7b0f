package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import coil.load
import com.syrino.android.R

/** An image loaded from an address in the background, cropped to fill the view, over a placeholder. */
class AsyncImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    fun loadImage(url: String) {
        load(url) {
            placeholder(R.drawable.placeholder)
            error(R.drawable.placeholder)
        }
    }
}
