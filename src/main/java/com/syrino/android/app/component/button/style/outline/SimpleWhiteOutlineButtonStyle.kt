package com.syrino.android.app.component.button.style.outline

import com.syrino.android.R
import com.syrino.android.app.component.button.style.ButtonComponentStyle

/** A button outlined in white with white text, over dark or coloured backgrounds. */
class SimpleWhiteOutlineButtonStyle : ButtonComponentStyle(fillRes = null, textRes = R.color.white, strokeRes = R.color.white)
