package com.syrino.android.features.quiz.data

import timber.log.Timber

/** The quiz questions the app has loaded, by id; they belong to one session. */
object QuizQuestions {
    private val loaded = mutableMapOf<Long, Any>()

    @JvmStatic
    fun onSessionInitialize() = forget()

    @JvmStatic
    fun onSessionTerminate() = forget()

    private fun forget() {
        Timber.d("Forgetting ${loaded.size} quiz questions")
        loaded.clear()
    }
}
