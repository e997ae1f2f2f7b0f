package com.syrino.android.features.course.data

import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData

/** A course's progress and its content list, fetched together and handed on as one result. */
class CourseProgressAndContent(
    val courseProgressData: CourseProgressData,
    val courseContent: ListData<*>,
)
