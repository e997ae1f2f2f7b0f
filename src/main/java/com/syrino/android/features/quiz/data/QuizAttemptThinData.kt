package com.syrino.android.features.quiz.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The short form of a member's latest quiz attempt: its id and whether it was force-cancelled. */
class QuizAttemptThinData : Serializable {
    var id: Long = -1

    @SerializedName("is_force_canceled")
    var isForceCanceled: Boolean = false
}
