package com.syrino.android.app.models.dimensions

import android.content.Context
import androidx.annotation.DimenRes

/** A size kept as a dimension resource, resolved into pixels only when a [Context] is at hand. */
class MNDimen private constructor(@DimenRes private val resId: Int) {
    fun getPixelSize(context: Context): Int = context.resources.getDimensionPixelSize(resId)

    companion object {
        @JvmStatic
        fun fromDimensionRes(@DimenRes resId: Int) = MNDimen(resId)
    }
}
