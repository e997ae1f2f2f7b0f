package com.syrino.android

import androidx.annotation.StringRes
import com.syrino.android.contexts.MBApplication

/** Shortcuts for code that reaches app resources without a context of its own. */
object TechDebt {
    /** The app's string [id]. */
    @JvmStatic
    fun resolveString(@StringRes id: Int): String = MBApplication.getContext().getString(id)
}
