package com.syrino.android.extensions

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** Resolves a drawable resource against this view's context, so the view's theme applies. */
fun View.resolveDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)
