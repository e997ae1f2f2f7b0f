package com.syrino.android.features.settings.components

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A labelled on/off switch of a settings screen: whether it is on, and who hears it toggled. */
class SettingsSwitchModel(
    @StringRes val title: Int,
    var toggled: Boolean,
    val onToggled: MNBiConsumer<SettingsSwitchModel, Boolean>? = null,
) : BaseComponentModel()
