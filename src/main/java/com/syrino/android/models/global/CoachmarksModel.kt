package com.syrino.android.models.global

import com.syrino.android.models.utils.SharedPrefUtil

/** Remembers on the device which coachmarks (tips, pulses; keys in Coachmarks) the member has seen. */
object CoachmarksModel {

    /** Notes that the coachmark stored under [key] was shown, so it is not shown again. */
    @JvmStatic
    fun markCoachmarkShown(key: String) = SharedPrefUtil.putBoolean(key, true)
}
