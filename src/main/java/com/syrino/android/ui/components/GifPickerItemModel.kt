package com.syrino.android.ui.components

import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** One GIF in the GIF picker: its preview, its size and the screen it is picked on. */
class GifPickerItemModel(
    val previewUrl: String = "",
    val previewWidth: Int = 0,
    val previewHeight: Int = 0,
    val analyticsContext: AnalyticsContext = AnalyticsContext(),
) : BaseComponentModel() {
    /** Width over height of the GIF as published (0 when its size is unknown). */
    val originalAspectRatio: Float
        get() = if (previewHeight > 0) previewWidth.toFloat() / previewHeight else 0f
}
