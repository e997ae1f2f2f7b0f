package com.syrino.android.features.settings.components

import androidx.annotation.StringRes

/** An on/off switch shown as a card with a description, on a settings screen. */
class SettingsSwitchCardModel(
    @StringRes val title: Int,
    @StringRes val description: Int,
    private var toggled: Boolean,
) {
    fun getToggled(): Boolean = toggled
}
