package com.syrino.android.app.time

import android.content.Context
import android.text.format.DateFormat
import java.time.format.DateTimeFormatter

/**
 * The date and time patterns the app formats with. `LOCALIZED_*` entries are skeletons (which
 * fields to show) turned into the best pattern for the context's locale, e.g. `MMMd` gives
 * "Jan 5" in English and "5 janv." in French; the others are fixed patterns.
 */
enum class DateTimeFormat(private val pattern: String, private val localized: Boolean) {
    TIME_ZONE("z", false),
    TIME_12("h:mm", false),
    AM_PM("a", false),
    LOCALIZED_MONTH_DAY("MMMd", true),
    LOCALIZED_MONTH_DAY_YEAR("yMMMd", true),
    LOCALIZED_LONG_MONTH_DAY("MMMMd", true),
    LOCALIZED_WEEK_MONTH_DAY("EEEMMMd", true),
    LOCALIZED_WEEK_MONTH_DAY_YEAR("yEEEMMMd", true),
    LOCALIZED_WEEK_LONG_MONTH_DAY("EEEEMMMMd", true),
    LOCALIZED_WEEK_LONG_MONTH_DAY_YEAR("yEEEEMMMMd", true);

    /** A new formatter for this pattern in the context's current locale. */
    fun getNewFormat(context: Context): DateTimeFormatter {
        val locale = context.resources.configuration.locales[0]
        val localPattern = if (localized) DateFormat.getBestDateTimePattern(locale, pattern) else pattern
        return DateTimeFormatter.ofPattern(localPattern, locale)
    }
}
