package com.syrino.android.extensions

import android.content.Context
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat.Relative
import com.syrino.android.app.time.format.TimeFormat.Smart
import com.syrino.android.app.time.format.TimeFormat.Standard

// Shorthands formatting an ISO-8601 time string through TimeWizard.

/** "Today", "Tomorrow" or the weekday and date (with the year when not this year). */
fun String.toSmartDateMedium(context: Context): String = TimeWizard.formatSmart(this, Smart.MEDIUM_DATE, context)

/** The clock time, e.g. "3:05pm". */
fun String.toStandardTime(context: Context): String = TimeWizard.formatStandard(this, Standard.TIME, context)

/** How long ago, in words, e.g. "just now", "5 minutes". */
fun String.toRelativeLongPastTime(context: Context): String =
    TimeWizard.formatRelative(this, Relative.LONG_PAST, context = context)
