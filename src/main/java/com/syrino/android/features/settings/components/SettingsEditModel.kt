package com.syrino.android.features.settings.components

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A settings text field: its title, its saved [value] and the text being typed; [save] sends the
 * typed text and tells whether it was saved.
 */
class SettingsEditModel(
    @StringRes val title: Int,
    value: String,
    private val save: (String, MNConsumer<Boolean>) -> Unit,
) : BaseComponentModel() {
    var value = value
        private set
    private var typed = value

    fun signalTextChanged(text: String) {
        typed = text
    }

    /** Saves the typed text; [onResult] hears true once the new value is saved. */
    fun signalEditSave(onResult: MNConsumer<Boolean>) {
        val text = typed
        markBusy()
        save(text, MNConsumer { saved ->
            if (saved) value = text
            markIdle()
            MNCallback.safeInvoke(onResult, saved)
        })
    }
}
