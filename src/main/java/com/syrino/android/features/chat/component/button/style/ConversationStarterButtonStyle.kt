package com.syrino.android.features.chat.component.button.style

import com.syrino.android.R
import com.syrino.android.app.component.button.style.ButtonComponentStyle

/** The "Suggest a conversation starter" button in an empty private chat: an accent outline, no fill. */
class ConversationStarterButtonStyle : ButtonComponentStyle(fillRes = null, textRes = R.color.color_17, strokeRes = R.color.color_17)
