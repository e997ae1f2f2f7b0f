package com.syrino.android.app.component.fancyspinner

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A progress spinner that can end in a checked (done) state: [spin] starts it, [transition] turns
 * it into the check mark and tells the entered-checked handler, [stopSpinning] stops it.
 */
class FancySpinnerModel : BaseComponentModel() {
    var isSpinning = false
        private set
    var isChecked = false
        private set
    private var onEnteredChecked: (() -> Unit)? = null

    val state: FancySpinnerState
        get() = when {
            isChecked -> FancySpinnerState.CHECKED
            isSpinning -> FancySpinnerState.SPINNING
            else -> FancySpinnerState.IDLE
        }

    fun spin() {
        isSpinning = true
        markDirty()
    }

    fun stopSpinning() {
        isSpinning = false
        markDirty()
    }

    /** The work is done: the spinner shows its check mark. */
    fun transition() {
        if (isChecked) return
        isChecked = true
        markDirty()
        onEnteredChecked?.invoke()
    }

    fun setOnEnteredCheckedStateHandler(handler: () -> Unit) {
        onEnteredChecked = handler
    }
}
