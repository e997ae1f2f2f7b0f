package com.syrino.android.extensions

import android.content.Context
import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString

/**
 * Text of string resource [resId] formatted with [formatArgs] (which may be [MNString]s) in this
 * context's locale.
 */
fun Context.resolveString(@StringRes resId: Int, vararg formatArgs: Any): String =
    MNString.fromStringRes(resId, *formatArgs).get(this)
