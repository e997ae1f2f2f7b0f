package com.syrino.android.extensions

import android.content.Context
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.time.TimeWizard
import java.time.ZoneId
import java.time.ZonedDateTime

// Date checks against the current server time, by calendar day in the device's zone.

/** Whether this time falls on today's date. */
fun ZonedDateTime.isToday(context: Context): Boolean =
    TimeWizard.calendarDaysBetween(TimeWizard.getLocalDateTime(context), this) == 0

/** Whether this time falls on tomorrow's date. */
fun ZonedDateTime.isTomorrow(context: Context): Boolean =
    TimeWizard.calendarDaysBetween(TimeWizard.getLocalDateTime(context), this) == 1

/** Whether this time falls in the current year. */
fun ZonedDateTime.isCurrentYear(context: Context): Boolean {
    val now = TimeWizard.getLocalDateTime(context)
    return withZoneSameInstant(now.zone).year == now.year
}

/**
 * This ISO-8601 date-time (with offset) in [zoneId]; an unparseable string gives the current
 * server time.
 */
fun String.parseAsISO8601(zoneId: ZoneId, context: Context): ZonedDateTime =
    TimeKeeper.parseISO8601(this, true).toInstant().atZone(zoneId)
