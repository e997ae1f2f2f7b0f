package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The member's viewing grants for a course's videos (hosted on Kaltura): for each video entry, the
 * course it belongs to and how much of it was watched (0 to 1).
 */
class KalturaGrantData(@SerializedName("grants") val grants: List<Grant> = emptyList()) {

    /** One video entry and how far it was watched. */
    class Grant(
        @SerializedName("course_id") val courseId: Long = 0,
        @SerializedName("progress") val progress: Double = 0.0,
    )

    /** The course's progress in percent: the average watched share of its videos (0 with none). */
    fun computeOverallProgress(courseId: Long): Int {
        val course = grants.filter { it.courseId == courseId }
        if (course.isEmpty()) return 0
        return (course.sumOf { it.progress.coerceIn(0.0, 1.0) } / course.size * 100).toInt()
    }
}
