package com.syrino.android.data.json

/** One item of a course's content list (a lesson post and its title), as the server lists it. */
class CourseContentTinyData {
    var id: Long = -1
    var title: String = ""

    @com.google.gson.annotations.SerializedName("prompt_type")
    var promptType: String? = null
}
