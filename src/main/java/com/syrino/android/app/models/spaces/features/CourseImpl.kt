package com.syrino.android.app.models.spaces.features

import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData

/** A space's course: its loaded content list and the member's latest progress through it. */
class CourseImpl(val id: Long) {
    var courseContent: ListData<CourseContentTinyData> = ListData()

    var courseProgress: CourseProgressData? = null
        private set

    /** Keeps the progress the server last reported. */
    fun updateCourseProgress(progress: CourseProgressData) {
        courseProgress = progress
    }
}
