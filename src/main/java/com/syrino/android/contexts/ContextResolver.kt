package com.syrino.android.contexts

import androidx.annotation.StringRes

/** Something tied to a context (a screen) that can resolve the app's string resources. */
interface ContextResolver {
    fun resolveString(@StringRes resId: Int): String
}
