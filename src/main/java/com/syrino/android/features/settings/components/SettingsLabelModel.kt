package com.syrino.android.features.settings.components

import androidx.annotation.StringRes
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A read-only settings row: a [title] and the current [value]. */
class SettingsLabelModel(@StringRes val title: Int, var value: String) : BaseComponentModel()
