package com.syrino.android.features.media.progress

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** How far an upload has got, in percent; setting it redraws the bar. */
class ProgressBarModel(progress: Int = 0) : BaseComponentModel() {
    var progress = progress
        set(value) {
            field = value.coerceIn(0, 100)
            markDirty()
        }

    /** The same percentage, as the video estimate sets it. */
    var currentProgress: Int
        get() = progress
        set(value) {
            progress = value
        }
}
