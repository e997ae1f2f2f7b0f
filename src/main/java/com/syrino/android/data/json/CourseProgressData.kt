package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** A member's progress through a course as the server reports it: how much of its content is done. */
class CourseProgressData {
    @SerializedName("completed_count")
    var completedCount: Int = 0

    @SerializedName("total_count")
    var totalCount: Int = 0
}
