package com.syrino.android.data.models

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/** A dialog button: its title and the action a tap runs (none for a plain "Cancel"). */
class ActionWithTitle @JvmOverloads constructor(
    @StringRes val title: Int,
    val action: MNAction? = null,
) : Serializable
