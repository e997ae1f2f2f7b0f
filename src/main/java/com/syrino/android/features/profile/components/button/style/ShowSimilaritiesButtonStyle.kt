package com.syrino.android.features.profile.components.button.style

import com.syrino.android.R
import com.syrino.android.app.component.button.style.ButtonComponentStyle

/** The outlined white "Show similarities" button of a member's profile. */
class ShowSimilaritiesButtonStyle : ButtonComponentStyle(fillRes = null, textRes = R.color.white, strokeRes = R.color.white)
