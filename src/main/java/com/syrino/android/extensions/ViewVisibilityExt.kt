package com.syrino.android.extensions

import android.view.View

/** Hides this view and frees its space. */
fun View.gone() {
    visibility = View.GONE
}

/** Shows this view when [show], else hides it and frees its space. */
fun View.visible(show: Boolean = true) {
    visibility = if (show) View.VISIBLE else View.GONE
}

/**
 * Shows this view and runs [onVisible] on it when [visible]; otherwise hides it and runs [onGone].
 */
fun <T : View> T.toggleVisibilityWithAction(visible: Boolean, onVisible: T.() -> Unit, onGone: T.() -> Unit) {
    visible(visible)
    if (visible) onVisible() else onGone()
}

/** Shows this view and runs [onVisible] on it when [visible]; otherwise hides it (also as a trailing lambda). */
fun <T : View> T.toggleVisibilityWithAction(visible: Boolean, onVisible: T.() -> Unit) =
    toggleVisibilityWithAction(visible, onVisible, {})
