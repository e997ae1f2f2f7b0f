package com.syrino.android.data.models

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import java.io.Serializable

/**
 * A dialog button: its title (a string resource, or [text] when given) and the action a tap runs
 * (none for a plain "Cancel").
 */
class ActionWithTitle @JvmOverloads constructor(
    @StringRes val title: Int,
    val action: MNAction? = null,
) : Serializable {
    var text: MNString? = null
        private set

    @JvmOverloads
    constructor(text: MNString, action: MNAction? = null) : this(0, action) {
        this.text = text
    }
}
