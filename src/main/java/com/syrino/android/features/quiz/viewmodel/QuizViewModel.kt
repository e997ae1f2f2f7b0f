package com.syrino.android.features.quiz.viewmodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A quiz to take (e.g. the quiz of a poll or lesson): its id, its questions in order and the score (percent) that
 * passes (`quizzes/{id}`, the id of the lesson post).
 */
class QuizViewModel(
    @SerializedName("id") val quizId: Long,
    val questions: List<Question>,
    @SerializedName("pass_score") val passScore: Int = 0,
) : Serializable {
    /** A question: its HTML [text] and its answer [choices], in order. */
    class Question(val text: String, val choices: List<String>) : Serializable
}
