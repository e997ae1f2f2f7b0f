package com.syrino.android.extensions

import android.view.View

/** Runs [action] on this view's thread after [delayMs], only if the view is still on screen by then. */
fun View.safePost(action: () -> Unit, delayMs: Long = 0) {
    postDelayed({ if (isAttachedToWindow) action() }, delayMs)
}
