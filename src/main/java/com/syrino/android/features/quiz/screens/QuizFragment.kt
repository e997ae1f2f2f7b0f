package com.syrino.android.features.quiz.screens

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.fragments.MBFragment

/** A quiz being taken: [quizComponent] holds its questions; finishing closes the quiz. */
class QuizFragment : MBFragment() {
    val quizComponent = ContainerComponent(ContainerModel())

    /** The last answer is in: the quiz stops being busy and the screen closes. */
    suspend fun handleQuizFinished() {
        quizComponent.model.markIdle()
        FragmentNavigator.handleBackPressed()
    }
}
