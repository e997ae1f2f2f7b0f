package com.syrino.android.data.json

/** One item of a course's content list (a lesson post, its title, and whether the member completed it), as the server lists it. */
class CourseContentTinyData {
    var id: Long = -1
    var title: String = ""

    @com.google.gson.annotations.SerializedName("prompt_type")
    var promptType: String? = null

    var completed: Boolean = false
}
