package com.syrino.android.features.onboarding.external.component

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The Back / Next footer of an onboarding step: which buttons show and what they do. */
class ExternalOnboardingFooterModel : BaseComponentModel() {
    var isBackButtonVisible = true
        set(value) { field = value; markDirty() }
    var isNextButtonVisible = true
        set(value) { field = value; markDirty() }
    var onBackClick: (() -> Unit)? = null
        private set
    var onNextClick: (() -> Unit)? = null
        private set

    fun setOnBackClickHandler(handler: () -> Unit) {
        onBackClick = handler
    }

    fun setOnNextClickHandler(handler: () -> Unit) {
        onNextClick = handler
    }
}
