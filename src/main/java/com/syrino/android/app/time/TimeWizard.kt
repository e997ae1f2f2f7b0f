/*
 * Turns instants and ISO-8601 strings into display text: relative phrases, day-aware "smart"
 * dates, fixed-pattern dates and times, and short time-zone labels. The current time comes from
 * TimeKeeper, so results follow its server time rather than the raw device clock.
 * epochTimeDifference does the shared arithmetic: formatRelative uses it to pick a range and a
 * count, and sends larger future gaps to formatStandard for a plain date. The string overloads of
 * formatSmart and formatStandard parse in the system default zone and then call their
 * ZonedDateTime overloads. formatStandard in turn uses minimizeTimeZone for its TIME_TZ case.
 */
package com.syrino.android.app.time

import android.content.Context

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.format.TimeFormat.Relative
import com.syrino.android.app.time.format.TimeFormat.Smart
import com.syrino.android.app.time.format.TimeFormat.Standard
import com.syrino.android.extensions.isCurrentYear
import com.syrino.android.extensions.isToday
import com.syrino.android.extensions.isTomorrow
import com.syrino.android.extensions.parseAsISO8601
import com.syrino.android.extensions.resolveString

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit.DAYS
import kotlin.math.abs
import kotlin.math.ceil

import timber.log.Timber

/**
 * Utility `object` to provide some common time / date
 * formatting operations.
 */
public object TimeWizard {

  /**
   * Calculate the number of calendar days between two [ZonedDateTime] in the given zone
   */
  @JvmStatic
  @JvmOverloads
  public fun calendarDaysBetween(from: ZonedDateTime, to: ZonedDateTime, zoneId: ZoneId = ZoneId.systemDefault()): Int {
    // Both ends are moved into zoneId before truncating, so the result counts midnights crossed in
    // that zone, not elapsed 24-hour spans. For example, 23:30 to 00:10 the next day gives 1 after
    // only 40 minutes. The result is negative when to is before from.
    return DAYS.between(
      from.withZoneSameInstant(zoneId).truncatedTo(DAYS),
      to.withZoneSameInstant(zoneId).truncatedTo(DAYS)
    ).toInt()
  }

  /**
   * Only 0 to 99 are shifted (5 becomes 2005). Anything from 100 up, including a three-digit value
   * such as 123, is returned unchanged.
   */
  @JvmStatic
  public fun convertTwoDigitYearToFourDigitYear(year: Int): Int {
    // A four-digit year stays; a two-digit one is taken in this century (27 is 2027).
    return if (year > 99) {
      year
    } else year + 2000
  }

  /**
   * Current server time, converted to local time.
   */
  public fun getLocalDateTime(context: Context): ZonedDateTime {
    // The instant is TimeKeeper's server time, shown in the device's default zone.
    return ZonedDateTime.ofInstant(
      Instant.ofEpochMilli(TimeKeeper.getInstance(context).serverTimeMillis),
      ZoneId.systemDefault()
    )
  }

  /**
   * Current server time, converted to UTC time.
   */
  public fun getUTCDateTime(context: Context): ZonedDateTime {
    // Same server instant as getLocalDateTime, but pinned to TimeKeeper.UTC_ZONE_ID.
    return ZonedDateTime.from(Instant.ofEpochMilli(
        TimeKeeper.getInstance(context).serverTimeMillis)
      .atZone(TimeKeeper.UTC_ZONE_ID))
  }

  /**
   * Shortens a GMT offset time zone to its hours and, if any, minutes.
   * Any other time zone is returned as formatted by [DateTimeFormat.TIME_ZONE].
   */
  public fun minimizeTimeZone(datetime: ZonedDateTime, context: Context): String {
    // The zone is first formatted with the TIME_ZONE pattern, and only text that starts with the
    // localized GMT label is rebuilt.
    return datetime.format(DateTimeFormat.TIME_ZONE.getNewFormat(context))
      .let {
        // The prefix check ignores case, so "gmt" and "GMT" are both rewritten.
        if (it.startsWith(MNString.fromStringRes(R.string.time_gmt).get(context), ignoreCase = true)) {
          // The offset is in whole minutes, and any seconds are dropped. For -05:30, totalSeconds
          // -19800 gives -330, so hours is 5 and minutes is 30, and the sign comes from the
          // original value.
          val offset = datetime.offset.totalSeconds / 60
          val hours = abs(offset) / 60
          val minutes = abs(offset) % 60

          // Templates nest: hours, or hours-and-minutes when minutes are nonzero, are wrapped by a
          // sign template and then by the GMT template. A zero offset uses the positive template
          // with "0".
          MNString.fromStringRes(R.string.time_gmt_template,
            MNString.fromStringRes(
              if (offset < 0)
                R.string.symbol_negative_template
              else
                R.string.symbol_positive_template,
              if (minutes > 0)
                MNString.fromStringRes(R.string.time_conjunction_template, hours, minutes)
              else
                hours.toString()
            )
          ).get(context)
        } else it
      }
  }

  /**
   * The default end is read from TimeKeeper at each call in whole seconds, so its millisecond part
   * is always zero.
   */
  @JvmStatic
  @JvmOverloads
  /**
   * Difference between two epoch times in milliseconds, expressed in the given unit
   * and rounded up.
   * @param unit Length of the unit in milliseconds (millisecond, second, minute, hour, day, week, month or year)
   * @param start Epoch time at the beginning of the event
   * @param end Epoch time at the end of the event, defaults to the current time
   * @param useAbsoluteValue Whether to ignore the sign of the difference
   *
   */
  public fun epochTimeDifference(
    unit: Long,
    start: Long,
    end: Long = TimeKeeper.localTimeSeconds * 1000,
    useAbsoluteValue: Boolean = true,
  ): Long {
    // By default the sign is dropped, so an event ten minutes ahead and one ten minutes ago give
    // the same value.
    return if (useAbsoluteValue) {
      abs(end - start)
    } else {
      end - start
    }.let { time ->
      when (unit) {
        // A unit matches only if it equals one of these exact constants. A value of 1 returns the
        // raw millisecond difference.
        1L -> time // millisecond
        1_000L, // second
        60_000L, // minute
        3_600_000L, // hour
        86_400_000L, // day
        604_800_000L -> { // week
          // Division rounds up: 61,000 ms in minutes is 1.017, which gives 2. With
          // useAbsoluteValue false, a negative value rounds toward zero, so -61,000 gives -1.
          ceil(time.toDouble() / unit.toDouble()).toLong()
        }
        // This month length is 2,628,288,000 ms, about 30.42 days. The year below is exactly 365
        // days.
        2_628_288_000L -> // month
          ceil(time.toDouble() / unit.toDouble()).toLong()
        31_536_000_000L -> ceil(time.toDouble() / unit.toDouble()).toLong() // year
        else -> {
          // Any other unit is logged and yields 0 instead of throwing.
          Timber.e("Unsupported Time Unit: $unit")
          0L
        }
      }
    }
  }

  @JvmStatic
  @JvmOverloads
  /**
   *  Display relative time for a dated on item
   *
   *  Ranges used:
   *
   *  - Under 45 seconds: now
   *  - Under 90 seconds: one minute
   *  - Under 45 minutes: minutes
   *  - Under 90 minutes: one hour
   *  - Under 22 hours: hours
   *  - Under 36 hours: one day
   *  - Under 6 days: days
   *  - Under 8 days: one week
   *  - Under 25 days: weeks
   *  - Under 60 days: one month
   *  - Up to 365 days: months
   *  - Over 365 days: years
   *
   *  @param format Determine short past (default), long past, and long future formats
   */
  public fun formatRelative(
    iso8601: String,
    format: Relative = Relative.SHORT_PAST,
    endTime: Long = TimeKeeper.localTimeSeconds * 1000,
    context: Context,
  ): String {
    // The parsed date's epoch milliseconds are the start of every difference below, and endTime is
    // the end.
    val time = TimeKeeper.parseISO8601(iso8601, true).time

    // This is an absolute millisecond gap, so the ranges below ignore direction, and format alone
    // decides between past and future wording.
    val diff = epochTimeDifference(
      unit = 1L,
      start = time,
      end = endTime,
    )

    // Ranges are tested in order, and each lower bound is the previous branch's upper bound, so
    // the order of these branches matters.
    return when {
      diff < 45_000L -> { // 45 seconds
        context.resolveString(
          when (format) {
            Relative.SHORT_PAST -> R.string.time_now
            Relative.LONG_PAST -> R.string.time_just_now
            Relative.LONG_FUTURE -> R.string.time_a_few_seconds
            else -> R.string.blank
          }
        )
      }
      diff < 90_000L -> { // 90 seconds
        context.resolveString(
          when (format) {
            Relative.SHORT_PAST -> R.string.time_one_minute_short
            Relative.LONG_PAST -> R.string.time_one_minute_ago_short
            Relative.LONG_FUTURE -> R.string.time_one_minute
            else -> R.string.blank
          }
        )
      }
      // The count rounds up: 100,000 ms gives ceil(1.67), which is 2 minutes, and the largest
      // value here is 45.
      diff < 2_700_000L -> { // 45 minutes
        context.resolveString(
          when (format) {
            Relative.SHORT_PAST -> R.string.time_x_minutes_short_template
            Relative.LONG_PAST -> R.string.time_x_minutes_ago_short_template
            Relative.LONG_FUTURE -> R.string.time_x_minutes_template
            else -> R.string.blank
          },
          epochTimeDifference(60_000L, time, endTime)
        )
      }
      diff < 5_400_000L -> { // 90 minutes
        context.resolveString(
          when (format) {
            Relative.SHORT_PAST -> R.string.time_one_hour_short
            Relative.LONG_PAST -> R.string.time_one_hour_ago_short
            Relative.LONG_FUTURE -> R.string.time_one_hour
            else -> R.string.blank
          }
        )
      }
      // Exactly 90 minutes gives ceil(1.5), which is 2 hours, and just under 22 hours gives 22.
      diff < 79_200_000L -> { // 22 hours
        context.resolveString(
          when (format) {
            Relative.SHORT_PAST -> R.string.time_x_hours_short_template
            Relative.LONG_PAST -> R.string.time_x_hours_ago_short_template
            Relative.LONG_FUTURE -> R.string.time_x_hours_template
            else -> R.string.blank
          },
          epochTimeDifference(3_600_000L, time, endTime)
        )
      }
      diff < 129_600_000L -> { // 36 hours
        context.resolveString(
          when (format) {
            Relative.SHORT_PAST -> R.string.time_one_day_short
            Relative.LONG_PAST -> R.string.time_one_day_ago_short
            Relative.LONG_FUTURE -> R.string.time_one_day
            else -> R.string.blank
          }
        )
      }
      // 36 hours gives ceil(1.5), which is 2 days, and just under 6 days gives 6.
      diff < 518_400_000L -> { // 6 days
        context.resolveString(
          when (format) {
            Relative.SHORT_PAST -> R.string.time_x_days_short_template
            Relative.LONG_PAST -> R.string.time_x_days_ago_short_template
            Relative.LONG_FUTURE -> R.string.time_x_days_template
            else -> R.string.blank
          },
          epochTimeDifference(86_400_000L, time, endTime)
        )
      }
      // From here on, LONG_FUTURE shows a month-day date from formatStandard instead of a relative
      // phrase.
      diff < 691_200_000L -> { // 8 days
        when (format) {
          Relative.SHORT_PAST -> {
            MNString.fromStringRes(R.string.time_one_week_short).get(context)
          }
          Relative.LONG_PAST -> {
            MNString.fromStringRes(R.string.time_one_week_ago_short).get(context)
          }
          Relative.LONG_FUTURE -> {
            formatStandard(iso8601, Standard.TINY_DATE, context)
          }
          else -> ""
        }
      }
      // 8 days gives ceil(8/7), which is 2 weeks, and just under 25 days gives 4.
      diff < 2_160_000_000L -> { // 25 days
        val dateDiff = epochTimeDifference(
          604_800_000L,
          time,
          endTime
        )
        when (format) {
          Relative.SHORT_PAST -> {
            MNString.fromStringRes(R.string.time_x_weeks_short_template, dateDiff).get(context)
          }
          Relative.LONG_PAST -> {
            MNString.fromStringRes(R.string.time_x_weeks_ago_short_template, dateDiff).get(context)
          }
          Relative.LONG_FUTURE -> {
            formatStandard(iso8601, Standard.TINY_DATE, context)
          }
          else -> ""
        }
      }
      diff < 5_184_000_000L -> { // 60 days
        when (format) {
          Relative.SHORT_PAST -> {
            MNString.fromStringRes(R.string.time_one_month_short).get(context)
          }
          Relative.LONG_PAST -> {
            // LONG_PAST reuses the months template with a fixed count of 1, unlike SHORT_PAST,
            // which has its own one-month string.
            MNString.fromStringRes(R.string.time_x_months_ago_short_template, 1).get(context)
          }
          Relative.LONG_FUTURE -> {
            formatStandard(iso8601, Standard.TINY_DATE, context)
          }
          else -> ""
        }
      }
      // This test comes before the 60-day branch below, so only gaps strictly over 365 days land
      // here. Exactly 365 days falls through to the months branch, where 31,536,000,000 /
      // 2,628,288,000 rounds up to 12.
      diff > 31_536_000_000L -> { // 365 days
        when (format) {
          Relative.SHORT_PAST -> {
            // Years also round up: 366 days is 1.003 years, which gives 2.
            MNString.fromStringRes(
              R.string.time_x_years_short_template,
              epochTimeDifference(
                unit = 31_536_000_000L,
                start = time,
                end = endTime
              )
            ).get(context)
          }

          Relative.LONG_PAST, Relative.LONG_FUTURE -> {
            // Both long formats show a date with the year here, while nearer gaps show only month
            // and day.
            formatStandard(iso8601, Standard.SHORT_DATE, context)
          }
          else -> ""
        }
      }
      // This covers 60 to 365 days. At 60 days, 5,184,000,000 / 2,628,288,000 is 1.97, which
      // rounds up to 2 months.
      diff >= 5_184_000_000L -> {
        when (format) {
          Relative.SHORT_PAST -> {
            MNString.fromStringRes(
              R.string.time_x_month_short_template,
              epochTimeDifference(
                unit = 2_628_288_000L,
                start = time,
                end = endTime
              )
            ).get(context)
          }
          Relative.LONG_PAST -> {
            MNString.fromStringRes(
              R.string.time_x_months_ago_short_template,
              epochTimeDifference(
                unit = 2_628_288_000L,
                start = time,
                end = endTime
              )
            ).get(context)
          }
          Relative.LONG_FUTURE -> {
            formatStandard(iso8601, Standard.TINY_DATE, context)
          }
          else -> ""
        }
      }
      else -> ""
    }
  }

  @JvmStatic
  @JvmOverloads
  public fun formatSmart(
    iso8601: String,
    format: Smart = Smart.MEDIUM_DATE,
    context: Context,
  ): String {
    // The string is parsed in the device's default zone, so "today" and "tomorrow" are judged in
    // that zone.
    val zone = ZoneId.systemDefault()
    return formatSmart(
      datetime = iso8601.parseAsISO8601(zone, context),
      format = format,
      context = context
    )
  }

  @JvmStatic
  @JvmOverloads
  public fun formatSmart(
    datetime: ZonedDateTime,
    format: Smart = Smart.MEDIUM_DATE,
    context: Context,
  ): String {
    return when (format) {
      // SHORT_DATE never shows a year, even for a date in another year.
      Smart.SHORT_DATE -> {
        when {
          datetime.isToday(context) -> {
            MNString.fromStringRes(R.string.time_today).get(context)
          }
          datetime.isTomorrow(context) -> {
            MNString.fromStringRes(R.string.time_tomorrow).get(context)
          }
          else -> {
            datetime.format(
              DateTimeFormat.LOCALIZED_MONTH_DAY.getNewFormat(context)
            )
          }
        }
      }
      // MEDIUM_DATE adds the year only when the date is outside the current year.
      Smart.MEDIUM_DATE -> {
        when {
          datetime.isToday(context) -> {
            MNString.fromStringRes(R.string.time_today).get(context)
          }
          datetime.isTomorrow(context) -> {
            MNString.fromStringRes(R.string.time_tomorrow).get(context)
          }
          datetime.isCurrentYear(context) -> {
            datetime.format(
              DateTimeFormat.LOCALIZED_WEEK_MONTH_DAY.getNewFormat(context)
            )
          }
          else -> {
            datetime.format(
              DateTimeFormat.LOCALIZED_WEEK_MONTH_DAY_YEAR.getNewFormat(context)
            )
          }
        }
      }
      // For today and tomorrow, LONG_DATE joins the word and the long month-day with the comma
      // template instead of replacing the date.
      Smart.LONG_DATE -> {
        when {
          datetime.isToday(context) -> {
            MNString.fromStringRes(
              R.string.comma_conjunction_template,
              MNString.fromStringRes(R.string.time_today),
              datetime.format(DateTimeFormat.LOCALIZED_LONG_MONTH_DAY.getNewFormat(context))
            ).get(context)
          }
          datetime.isTomorrow(context) -> {
            MNString.fromStringRes(
              R.string.comma_conjunction_template,
              MNString.fromStringRes(R.string.time_tomorrow),
              datetime.format(DateTimeFormat.LOCALIZED_LONG_MONTH_DAY.getNewFormat(context))
            ).get(context)
          }
          datetime.isCurrentYear(context) -> {
            datetime.format(
              DateTimeFormat.LOCALIZED_WEEK_LONG_MONTH_DAY.getNewFormat(context)
            )
          }
          else -> {
            datetime.format(
              DateTimeFormat.LOCALIZED_WEEK_LONG_MONTH_DAY_YEAR.getNewFormat(context)
            )
          }
        }
      }
      else -> ""
    }
  }

  @JvmStatic
  @JvmOverloads
  public fun formatStandard(
    iso8601: String,
    format: Standard = Standard.MEDIUM_DATE,
    context: Context,
  ): String {
    // This mirrors the string overload of formatSmart: it parses in the default zone and then
    // calls the ZonedDateTime overload.
    val zone = ZoneId.systemDefault()
    return formatStandard(
      datetime = iso8601.parseAsISO8601(zone, context),
      format = format,
      context = context
    )
  }

  @JvmStatic
  @JvmOverloads
  public fun formatStandard(
    datetime: ZonedDateTime,
    format: Standard = Standard.MEDIUM_DATE,
    context: Context,
  ): String {
    return when (format) {
      // The 12-hour time and the AM/PM marker are joined, and the whole result is lowercased.
      Standard.TIME -> {
        MNString.fromStringRes(
          R.string.conjunction_template,
          datetime.format(DateTimeFormat.TIME_12.getNewFormat(context)),
          datetime.format(DateTimeFormat.AM_PM.getNewFormat(context))
        ).get(context)
          .lowercase()
      }

      // Only the AM/PM part is lowercased, so the zone label from minimizeTimeZone keeps its case.
      Standard.TIME_TZ -> {
        MNString.fromStringRes(
          R.string.space_conjunction_template,
          MNString.fromStringRes(
            R.string.conjunction_template,
            datetime.format(DateTimeFormat.TIME_12.getNewFormat(context)),
            datetime.format(DateTimeFormat.AM_PM.getNewFormat(context)).lowercase()
          ),
          minimizeTimeZone(datetime, context)
        ).get(context)
      }

      // This gives month and day with no year. formatRelative uses it for future gaps of 6 days up
      // to 365 days.
      Standard.TINY_DATE -> {
        datetime.format(DateTimeFormat.LOCALIZED_MONTH_DAY.getNewFormat(context))
      }

      // SHORT_DATE adds the year to the tiny form, and formatRelative uses it for gaps over 365
      // days in its long formats.
      Standard.SHORT_DATE -> {
        datetime.format(DateTimeFormat.LOCALIZED_MONTH_DAY_YEAR.getNewFormat(context))
      }

      Standard.MEDIUM_DATE -> {
        datetime.format(DateTimeFormat.LOCALIZED_WEEK_MONTH_DAY_YEAR.getNewFormat(context))
      }

      Standard.LONG_DATE -> {
        datetime.format(DateTimeFormat.LOCALIZED_WEEK_LONG_MONTH_DAY_YEAR.getNewFormat(context))
      }

      else -> ""
    }
  }
}
