package com.syrino.android.features.onboarding.external.component

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The Back / Next footer of an onboarding step: which buttons show and what they do. */
class ExternalOnboardingFooterModel : BaseComponentModel() {
    var isBackButtonVisible = true
        set(value) { field = value; markDirty() }
    var isNextButtonVisible = true
        set(value) { field = value; markDirty() }
    var isNextButtonEnabled = true
        private set
    var onBackClick: (() -> Unit)? = null
        private set
    var onNextClick: (() -> Unit)? = null
        private set

    /** Lets Next be tapped or not (e.g. until a choice is made); the caller marks the model dirty. */
    fun setNextButtonEnabled(enabled: Boolean) {
        isNextButtonEnabled = enabled
    }

    fun setOnBackClickHandler(handler: () -> Unit) {
        onBackClick = handler
    }

    /** Brings the Next button in (it may be kept out until the step is ready). */
    fun fadeInActionButton() {
        isNextButtonVisible = true
    }

    /** Whether Next reads "Skip" (nothing chosen yet on an optional step); the caller marks the model dirty. */
    var isNextButtonSkip = false
        private set
    /** Whether Next is waiting on the request it started (it cannot be tapped again meanwhile). */
    var isNextButtonBusy = false
        private set

    fun setNextButtonAsNext() {
        isNextButtonSkip = false
    }

    fun setNextButtonAsSkip() {
        isNextButtonSkip = true
    }

    fun markNextButtonBusy() {
        isNextButtonBusy = true
        markDirty()
    }

    fun markNextButtonIdle() {
        isNextButtonBusy = false
        markDirty()
    }

    fun setOnNextClickHandler(handler: () -> Unit) {
        onNextClick = handler
    }
}
