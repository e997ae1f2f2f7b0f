package com.syrino.android.features.course.components

import com.syrino.android.R
import com.syrino.android.features.chat.fragments.ChatCallbackDispatcher
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ProgressButtonComponent
import kotlin.jvm.internal.Ref

/**
 * A course's table of contents: its [component], the [driver] that loads it, and the [progressButton] that opens
 * the member's next lesson ([ChatCallbackDispatcher] 20) once [isClickable] (a lesson to go on with is known).
 */
class TableOfContentsComposite(val component: TableOfContentsComponent, val driver: TableOfContentsDriver) {
    val isClickable = Ref.BooleanRef()

    val progressButton = ProgressButtonComponent(LegacyButtonModel().apply { setTitle(R.string.course_continue) })

    init {
        progressButton.model.onClickHandler = { ChatCallbackDispatcher(20, isClickable, driver).accept(progressButton) }
    }
}
