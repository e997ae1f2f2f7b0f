/*
 * Checks TimeWizard's formatting and arithmetic, with the app context supplying the wording.
 * Relative styles measure a server ISO-8601 string against a fixed end instant, standard and smart
 * styles format a ZonedDateTime or ISO string, and the rest covers calendar days across midnight,
 * millisecond differences, year widening and short GMT offsets.
 */
package com.syrino.android.app.time

import app.clock.CurrentTimeSupplier
import com.syrino.android.app.time.format.TimeFormat.Relative
import com.syrino.android.app.time.format.TimeFormat.Smart
import com.syrino.android.app.time.format.TimeFormat.Standard
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TimeWizardTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Each formatRelative call measures from this instant, not the device clock, so the expected
     * text never drifts.
     */
    private val end = Instant.parse("2024-03-10T12:00:00Z").toEpochMilli()

    /** Server ISO-8601 times and styles to display text. */
    @Test
    fun formatsServerTimesForDisplay() {
        // Thirty seconds before end reads as now; three hours before reads as 3h.
        assertEquals("now", TimeWizard.formatRelative("2024-03-10T11:59:30Z", Relative.SHORT_PAST, end, context))
        assertEquals("3h", TimeWizard.formatRelative("2024-03-10T09:00:00Z", Relative.SHORT_PAST, end, context))
        assertEquals("2 days ago", TimeWizard.formatRelative("2024-03-08T12:00:00Z", Relative.LONG_PAST, end, context))
        val time = ZonedDateTime.of(2024, 3, 10, 15, 5, 0, 0, ZoneId.of("GMT-03:30"))
        // An offset with minutes keeps them, as GMT-3:30, with no leading zero on the hour.
        assertEquals("3:05pm GMT-3:30", TimeWizard.formatStandard(time, Standard.TIME_TZ, context))
        assertEquals("Wed, Jan 15, 2020", TimeWizard.formatStandard("2020-01-15T12:00:00Z", Standard.MEDIUM_DATE, context))
    }

    /** Day counts, differences, two-digit years, GMT offsets and the current time from the server clock. */
    @Test
    fun doesTimeArithmeticFromTheServerClock() {
        val zone = ZoneId.of("Europe/Paris")
        val late = ZonedDateTime.of(2024, 3, 10, 23, 0, 0, 0, zone)
        // Two hours after 23:00 crosses midnight in the zone, so the dates are one calendar day
        // apart, and minus one with the arguments swapped.
        assertEquals(1, TimeWizard.calendarDaysBetween(late, late.plusHours(2), zone))
        assertEquals(-1, TimeWizard.calendarDaysBetween(late.plusHours(2), late, zone))
        assertEquals(2L, TimeWizard.epochTimeDifference(60_000L, 0L, 90_001L))
        // With useAbsoluteValue false the sign of the difference is kept, giving -1.
        assertEquals(-1L, TimeWizard.epochTimeDifference(1_000L, 1_500L, 0L, useAbsoluteValue = false))
        assertEquals(listOf(2027, 2027), listOf(27, 2027).map(TimeWizard::convertTwoDigitYearToFourDigitYear))
        assertEquals("GMT+5:45", TimeWizard.minimizeTimeZone(late.withZoneSameInstant(ZoneId.of("GMT+05:45")), context))
        assertEquals("GMT+1", TimeWizard.minimizeTimeZone(late.withZoneSameInstant(ZoneId.of("GMT+01:00")), context))
        // The exact value can't be known, so getLocalDateTime is checked to fall between two clock
        // readings taken around it.
        val before = CurrentTimeSupplier()
        val local = TimeWizard.getLocalDateTime(context).toInstant().toEpochMilli()
        assertTrue(local in before..CurrentTimeSupplier())
        assertEquals(ZoneOffset.UTC, TimeWizard.getUTCDateTime(context).zone)
    }

    /** The branches picking the wording: today/tomorrow/date, years vs months, past vs future. */
    @Test
    fun picksWordingByDayAndDistance() {
        // This uses the real clock, since Today and Tomorrow depend on the current day.
        val now = ZonedDateTime.now()
        assertEquals("Today", TimeWizard.formatSmart(now, Smart.SHORT_DATE, context))
        assertEquals("Tomorrow", TimeWizard.formatSmart(now.plusDays(1), Smart.MEDIUM_DATE, context))
        val past = ZonedDateTime.of(2020, 1, 15, 12, 0, 0, 0, ZoneOffset.UTC)
        assertEquals("Wednesday, January 15, 2020", TimeWizard.formatSmart(past, Smart.LONG_DATE, context))
        // Just over a year back reads as 2y, while one day short of a year reads as 12mo.
        assertEquals("2y", TimeWizard.formatRelative("2023-02-04T12:00:00Z", Relative.SHORT_PAST, end, context))
        assertEquals("12mo", TimeWizard.formatRelative("2023-03-11T12:00:00Z", Relative.SHORT_PAST, end, context))
        // A time one week after end still gets SHORT_PAST wording, 1w, while LONG_FUTURE shows it
        // as a short month-and-day date.
        assertEquals("1w", TimeWizard.formatRelative("2024-03-17T12:00:00Z", Relative.SHORT_PAST, end, context))
        assertEquals("Mar 17", TimeWizard.formatRelative("2024-03-17T12:00:00Z", Relative.LONG_FUTURE, end, context))
    }
}
