package com.syrino.android.features.course.screens

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.features.chat.fragments.ChatCallbackDispatcher
import com.syrino.android.features.course.CourseFeature
import com.syrino.android.features.course.CourseHost
import com.syrino.android.features.detail.components.PostNavigationCardComponent
import com.syrino.android.features.detail.components.PostPreviewCardComponent
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * A screen of a course's content (e.g. its table of contents): rows that open its lessons ([ChatCallbackDispatcher]
 * 21) and the card to the next lesson ([navigationCard], [ChatCallbackDispatcher] 22). It hosts the course.
 */
abstract class CourseContentFragment : FullComponentFragment(), CourseHost {
    /** The model of the card leading to the next lesson. */
    val navigationCard = BaseComponentModel()

    /** The course this content is in (the current network's course feature). */
    val courseHost: CourseHost get() = this

    override fun getCourseFeature() = CourseFeature(Network.current().id)

    /** A row showing [lesson]; a tap opens it. */
    fun createLessonRow(lesson: CourseContentTinyData) = PostPreviewCardComponent(BaseComponentModel(), lesson.title).also { row ->
        row.model.onClickHandler = { ChatCallbackDispatcher(21, this, lesson).accept(row) }
    }

    /** The card leading to [next]; a tap opens it. */
    fun createNavigationCard(next: PostCard) = PostNavigationCardComponent(navigationCard, getString(R.string.course_up_next, next.post.title)).also { card ->
        navigationCard.onClickHandler = { ChatCallbackDispatcher(22, this, next).accept(card) }
    }
}
