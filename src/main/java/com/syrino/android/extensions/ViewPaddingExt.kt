package com.syrino.android.extensions

import android.view.View
import androidx.annotation.DimenRes

/** Sets the padding sides given as dimension resources; the sides left null keep theirs. */
fun View.alterPaddingRes(@DimenRes left: Int? = null, @DimenRes top: Int? = null, @DimenRes right: Int? = null, @DimenRes bottom: Int? = null) {
    fun px(res: Int?, current: Int) = res?.let { resources.getDimensionPixelSize(it) } ?: current
    setPadding(px(left, paddingLeft), px(top, paddingTop), px(right, paddingRight), px(bottom, paddingBottom))
}
