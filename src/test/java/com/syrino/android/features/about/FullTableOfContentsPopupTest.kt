/*
 * Adds a lesson post to space 12 through Servers, shows FullTableOfContentsPopup for that course,
 * and waits for the lesson title to appear. A second popup is built with the no-argument
 * constructor, so it gets no course argument. It should list nothing and report a parent id of 0.
 */
package com.syrino.android.features.about

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FullTableOfContentsPopupTest {

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The course argument gives the lessons shown; without one the popup falls back to no course. */
    @Test
    fun listsTheCourseLessons() {
        Servers.start()
        // The post must exist before the popup fetches its lessons, or the wait below could never
        // see the title.
        Servers.send("POST", "posts", """{"space_id": 12, "title": "Lesson 1: Knots"}""")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val toc = FullTableOfContentsPopup.create(Course(12)).apply { show() }
        Servers.await { toc.view?.let { "Lesson 1: Knots" in texts(it) } == true }

        val none = FullTableOfContentsPopup().apply { show() }
        Servers.await { none.view?.let { "No lessons yet" in texts(it) } == true }
        // A parentId of 0 shows that the popup falls back to an empty course when no argument was
        // given.
        assertEquals(0L, none.course.parentId)
    }
}
