package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.R
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.ui.components.TextModel

/** The footer of an internal onboarding step: its Back action, shown by a TextComponent. */
class InternalOnboardingFooterModel : TextModel() {
    init {
        setStyle(TextStyle.TEXT_STYLE_4_WHITE_REGULAR)
        setText(R.string.internal_onboarding_back)
    }

    /** Marks the footer's action button as waiting on the request it started. */
    fun markNextButtonBusy() = markBusy()
}
