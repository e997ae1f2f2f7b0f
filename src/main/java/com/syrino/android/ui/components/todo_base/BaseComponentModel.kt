package com.syrino.android.ui.components.todo_base

import android.view.View

/**
 * The state shared by every legacy component model: visibility, a click handler, a free data tag
 * and a busy flag. Marking the model dirty asks the component showing it to populate again.
 */
open class BaseComponentModel {
    /** Renders on change, so a handler set after the view is filled (e.g. a list row's) reaches it. */
    var onClickHandler: ((View) -> Unit)? = null
        set(value) {
            field = value
            markDirty()
        }
    var dataTag: Any? = null
    var isGone = false
        private set
    var isBusy = false
        private set

    /** Set by the component that shows this model; called when the model changes. */
    internal var onDirty: (() -> Unit)? = null

    /** Set by a component with an input field: puts the cursor there. */
    var onFocusRequested: (() -> Unit)? = null

    /** Asks the component showing this model to focus its input (if it has one). */
    open fun requestFocus() {
        onFocusRequested?.invoke()
    }

    fun markDirty() {
        onDirty?.invoke()
    }

    fun gone() = toggleGone(true)

    fun show() = apply { toggleGone(false) }

    fun toggleGone(gone: Boolean = !isGone) {
        isGone = gone
        markDirty()
    }

    fun markBusy(busy: Boolean = true) {
        isBusy = busy
        markDirty()
    }

    fun markIdle() = markBusy(false)
}
