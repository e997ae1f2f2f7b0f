package com.syrino.android.features.settings.components

import androidx.annotation.StringRes
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** An on/off switch shown as a card with a description, on a settings screen. */
class SettingsSwitchCardModel(
    @StringRes val title: Int,
    @StringRes val description: Int,
    private var toggled: Boolean,
) : BaseComponentModel() {
    fun getToggled(): Boolean = toggled
}
