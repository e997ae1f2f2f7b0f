package com.syrino.android.ui.components

/** A container that shows one of several phases of a screen at a time (e.g. empty, results, suggestions). */
class PhasedContainerModel : ContainerModel() {
    var phase = 0
        private set

    fun switchToPhase(phase: Int) {
        this.phase = phase
        markDirty()
    }
}
