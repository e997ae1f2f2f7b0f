package com.syrino.android.features.feed.components.coursework

import androidx.lifecycle.LifecycleOwner

/**
 * The coursework section of a space's feed (its course cards, [model]: an empty course when not
 * given); it lives as long as the screen that hosts it, so the work it starts ends with that screen.
 */
class CourseworkComposite(
    host: LifecycleOwner,
    private val model: CourseworkCompositeModel = CourseworkCompositeModel(0, emptyList())
) : LifecycleOwner by host {
    fun getModel(): CourseworkCompositeModel = model
}
