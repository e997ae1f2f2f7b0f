package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.data.constants.TextStyle
import com.syrino.android.ui.components.TextModel

/** The header of an internal onboarding step: its title, shown by a TextComponent; tappable. */
class InternalOnboardingHeaderModel : TextModel() {
    init {
        setStyle(TextStyle.TEXT_STYLE_1_BOLD)
    }
}
