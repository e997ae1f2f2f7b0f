package com.syrino.android.app.time.format

/**
 * Reference style to help with time consistency in the app. Styles are meant to provide information about slightly
 * different formatting options so that those commonly used can be maintained in the same place.
 *
 * Formats are broken down into 3 main categories:
 * 1. [TimeFormat.Smart] - a format that will decide what to display based on the date.
 * 2. [TimeFormat.Standard] - a format that will display the time in a standardized way.
 * 3. [TimeFormat.Relative] - a format that allows dates to describe a time before or after the given time in time units.
 *
 * Existing examples for each type are as follows:
 * 1. Smart examples in [TimeFormat.Smart].*, where names describe length.
 * 2. Standard examples in [TimeFormat.Standard].*, where names describe length.
 * 3. Relative examples in [TimeFormat.Relative].*, where names describe length and direction.
 */
sealed interface TimeFormat {
  /**
   * Sealed, so a when expression over these styles must list every object, and adding a style
   * forces each such when to handle it.
   */
  sealed interface Smart : TimeFormat {
    object SHORT_DATE : Smart
    object MEDIUM_DATE : Smart
    object LONG_DATE : Smart
  }

  sealed interface Standard : TimeFormat {
    object TINY_DATE : Standard
    object SHORT_DATE : Standard
    object MEDIUM_DATE : Standard
    object LONG_DATE : Standard
    object TIME_TZ : Standard
    object TIME : Standard
  }

  /**
   * There are only three relative styles, and there is no short future style; callers needing one
   * must pick LONG_FUTURE.
   */
  sealed interface Relative : TimeFormat {
    object SHORT_PAST : Relative
    object LONG_PAST : Relative
    object LONG_FUTURE : Relative
  }
}
