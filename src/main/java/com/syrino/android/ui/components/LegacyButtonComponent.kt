package com.syrino.android.ui.components

import android.content.Context
import android.widget.Button

/**
 * A plain button drawn from a [LegacyButtonModel]: it shows the title and is disabled while the
 * model is busy.
 */
class LegacyButtonComponent(context: Context, val model: LegacyButtonModel) {
    val button = Button(context)

    init {
        model.onStateChanged = ::render
        render()
    }

    private fun render() {
        button.text = model.title
        button.isEnabled = !model.isBusy
    }
}
