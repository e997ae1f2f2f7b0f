package com.syrino.android.features.course.screens

import android.os.Bundle
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.course.CourseFeature
import com.syrino.android.features.course.CourseHost
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** A lesson of a course: its coursework cards and the card to the next lesson ([navigationCard]). */
class CourseContentFragment : FullComponentFragment() {
    /** The model of the card leading to the next lesson. */
    val navigationCard = BaseComponentModel()

    /** The course this lesson is in (the current network's course feature). */
    val courseHost: CourseHost = object : CourseHost {
        override fun getCourseFeature() = CourseFeature(Network.current().id)
    }

    override fun onSetupComponents() = Unit

    companion object {
        @JvmStatic
        fun create(spaceId: Long) = CourseContentFragment().apply { arguments = Bundle().apply { putLong("space_id", spaceId) } }
    }
}
