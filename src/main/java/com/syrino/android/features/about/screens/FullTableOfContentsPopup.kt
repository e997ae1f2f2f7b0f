package com.syrino.android.features.about.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.dispatch2.DispatchRunnable
import app.features.about.CourseArgumentProvider
import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.features.course.components.TableOfContentsComponent
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/** The full table of contents of a course: the titles of its lessons (the course's content), loaded from the server. */
class FullTableOfContentsPopup : MBFragment() {

    /** The course given in the "course" argument. */
    val course by lazy(CourseArgumentProvider(this))

    private lateinit var lessons: LinearLayout

    /** The lesson titles. */
    val tableOfContentsComponent = TableOfContentsComponent(TableOfContentsModel())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.table_of_contents); textSize = 22f })
            lessons = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            addView(lessons)
            addView(tableOfContentsComponent.createView(this))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        course.fetchSupplementalCourseData(this, {
            val content = course.data.courseContent.items
            lessons.removeAllViews()
            if (content.isEmpty()) lessons.addView(TextView(context).apply { setText(R.string.table_of_contents_empty) })
            tableOfContentsComponent.model.lessons = content
            // Once laid out, the list is measured again with its lessons ([DispatchRunnable] 6).
            view?.post(DispatchRunnable(this, 6))
        }) { Timber.e("Could not load the lessons of course ${course.parentId}: $it") }
    }

    companion object {
        /** The table of contents of [course]. */
        @JvmStatic
        fun create(course: Course) = FullTableOfContentsPopup().apply {
            arguments = Bundle().apply { putSerializable("course", course) }
        }
    }
}
