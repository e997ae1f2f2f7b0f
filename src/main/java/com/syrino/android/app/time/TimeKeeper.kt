package com.syrino.android.app.time

import android.content.Context
import app.clock.CurrentTimeSupplier
import com.syrino.android.app.time.format.TimeFormat.Relative
import com.syrino.android.contexts.MBApplication
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeParseException
import java.util.Date
import timber.log.Timber

/**
 * Keeper of the clock the app shows server times against: one process-wide instance giving the
 * current server time, plus static helpers for the local clock and for parsing the server's
 * ISO-8601 timestamps. No server offset is learned in this build, so the server time is the
 * device clock read through [CurrentTimeSupplier].
 */
class TimeKeeper private constructor() {

    /** Current server time in epoch milliseconds. */
    val serverTimeMillis: Long
        get() = CurrentTimeSupplier()

    /** Current server time as ISO-8601 in UTC, e.g. `2021-09-01T00:00:00Z`. */
    val serverTimeISO8601: String
        get() = java.time.Instant.ofEpochMilli(serverTimeMillis).toString()

    /** How long ago the ISO-8601 time [iso8601] was, short (e.g. "5 min ago"). */
    fun getRelativeDeltaString(iso8601: String): String =
        TimeWizard.formatRelative(iso8601, Relative.LONG_PAST, serverTimeMillis, MBApplication.getContext())

    companion object {

        /** The zone server times are given in. */
        @JvmField
        val UTC_ZONE_ID: ZoneId = ZoneOffset.UTC

        private val instance = TimeKeeper()

        /** The process-wide keeper; [context] may be any context of the app. */
        @JvmStatic
        fun getInstance(context: Context): TimeKeeper = instance

        /** The process-wide keeper. */
        @JvmStatic
        fun getInstance(): TimeKeeper = instance

        /** Current device time in whole epoch seconds. */
        @JvmStatic
        val localTimeSeconds: Long
            get() = CurrentTimeSupplier() / 1000

        /**
         * Parses an ISO-8601 date-time with an offset (e.g. `2021-09-01T00:00:00Z`). A string
         * that cannot be parsed gives the current server time when [nowOnError] is true, and
         * throws [DateTimeParseException] otherwise.
         */
        @JvmStatic
        fun parseISO8601(iso8601: String, nowOnError: Boolean): Date {
            return try {
                Date.from(OffsetDateTime.parse(iso8601).toInstant())
            } catch (e: DateTimeParseException) {
                if (!nowOnError) throw e
                Timber.w(e, "Unparseable ISO-8601 time: %s", iso8601)
                Date(instance.serverTimeMillis)
            }
        }

        /** Whole seconds as milliseconds (30 gives 30000). */
        @JvmStatic
        fun secondsToMillis(seconds: Int): Long = seconds * 1000L

        /** Milliseconds as whole seconds, the fraction dropped (30999 gives 30). */
        @JvmStatic
        fun millisToSeconds(millis: Long): Int = (millis / 1000).toInt()
    }
}
