package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import coil.load
import coil.transform.CircleCropTransformation
import com.syrino.android.R

/** A member's round avatar, loaded from its address; the default avatar shows while it loads or when there is none. */
class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    fun setAvatarUrl(url: String?) {
        load(url?.takeIf { it.isNotBlank() }) {
            transformations(CircleCropTransformation())
            placeholder(R.drawable.greyed_default_avatar)
            fallback(R.drawable.greyed_default_avatar)
            error(R.drawable.greyed_default_avatar)
        }
    }
}
