package com.syrino.android.ui.components

import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** State of a legacy [ImageComponent]: a drawable resource, its layout size and rounded corners. */
class ImageModel : BaseComponentModel() {
    var imageWidth = ViewGroup.LayoutParams.MATCH_PARENT
    var imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    @DrawableRes
    var imageResId = 0
    var roundedCornersRadius: CornerRadius? = null
}
