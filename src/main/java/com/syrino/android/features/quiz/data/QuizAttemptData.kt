package com.syrino.android.features.quiz.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One attempt at a quiz as the server returns it when submitted or fetched: its answers and score. */
class QuizAttemptData : Serializable {
    var id: Long = -1

    @SerializedName("correct_count")
    var correctCount: Int = 0

    @SerializedName("question_count")
    var questionCount: Int = 0

    /** Each question with its correct answer and whether the member chose it. */
    var results: List<Result> = emptyList()

    class Result(
        val question: String = "",
        @SerializedName("correct_answer") val correctAnswer: String = "",
        @SerializedName("answered_correctly") val answeredCorrectly: Boolean = false,
    ) : Serializable
}
