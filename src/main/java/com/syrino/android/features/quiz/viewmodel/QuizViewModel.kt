package com.syrino.android.features.quiz.viewmodel

import java.io.Serializable

/** A quiz to take (e.g. the quiz of a poll or lesson): its id and its questions, in order. */
class QuizViewModel(val quizId: Long, val questions: List<String>) : Serializable
