package com.syrino.android.features.quiz.viewmodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A quiz to take (e.g. the quiz of a poll or lesson): its id and its questions, in order (`quizzes/{id}`, the id of the lesson post). */
class QuizViewModel(@SerializedName("id") val quizId: Long, val questions: List<String>) : Serializable
