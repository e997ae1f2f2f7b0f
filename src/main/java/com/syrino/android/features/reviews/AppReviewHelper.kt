package com.syrino.android.features.reviews

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Asks the member for a store review through Play's in-app review flow, but only once they have
 * used the app on [MIN_UNIQUE_DAYS] different days, and at most once every [PROMPT_INTERVAL_DAYS].
 */
object AppReviewHelper {
    private const val MIN_UNIQUE_DAYS = 5
    private const val PROMPT_INTERVAL_DAYS = 90L

    /** Counts today's start (once a day) and shows the review flow over [activity] when it is due. */
    @JvmStatic
    fun showPromptForReviewIfNecessary(activity: Activity) {
        val now = System.currentTimeMillis()
        val today = TimeUnit.MILLISECONDS.toDays(now)
        val lastStart = readLong(SharedPrefsConfig.PREF_APP_LAST_START_TIMESTAMP)
        var days = readLong(SharedPrefsConfig.PREF_APP_UNIQUE_DAY_START_COUNT)
        if (lastStart == 0L || TimeUnit.MILLISECONDS.toDays(lastStart) != today) {
            days++
            SharedPrefUtil.putString(SharedPrefsConfig.PREF_APP_UNIQUE_DAY_START_COUNT, days.toString())
        }
        SharedPrefUtil.putString(SharedPrefsConfig.PREF_APP_LAST_START_TIMESTAMP, now.toString())
        val lastPrompt = readLong(SharedPrefsConfig.PREF_APP_LAST_REVIEW_PROMPT_TIMESTAMP)
        if (days < MIN_UNIQUE_DAYS || (lastPrompt > 0 && now - lastPrompt < TimeUnit.DAYS.toMillis(PROMPT_INTERVAL_DAYS))) return
        Timber.d("Prompting for a review after %d days of use", days)
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) manager.launchReviewFlow(activity, task.result)
        }
        SharedPrefUtil.putString(SharedPrefsConfig.PREF_APP_LAST_REVIEW_PROMPT_TIMESTAMP, now.toString())
    }

    private fun readLong(key: String): Long = SharedPrefUtil.getString(key).toLongOrNull() ?: 0L
}
