package com.syrino.android.data.json

/** One item of a course's content list, as the server lists it. */
class CourseContentTinyData {
    var id: Long = -1

    @com.google.gson.annotations.SerializedName("prompt_type")
    var promptType: String? = null
}
