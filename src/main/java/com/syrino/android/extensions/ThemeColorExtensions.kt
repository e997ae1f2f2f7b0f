package com.syrino.android.extensions

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.contexts.MBApplication

/** [dark] while the app shows in dark mode, else [light]. */
fun <T> ifDarkLight(dark: T, light: T): T {
    val uiMode = MBApplication.getContext().resources.configuration.uiMode
    return if (uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) dark else light
}

/** Tints this image with [color]. */
fun ImageView.paintColor(color: MNColor) {
    imageTintList = ColorStateList.valueOf(color.toColorInt(context))
}

/** Tints this view's background (its shape keeps its outline) with [color]. */
fun View.paintBackground(color: MNColor) {
    backgroundTintList = ColorStateList.valueOf(color.toColorInt(context))
}
