/*
 * Each call reads the popup's "course" argument through getArgumentSafe, passing Course.EMPTY as
 * the fallback value.
 */
package app.features.about

import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.features.about.screens.FullTableOfContentsPopup

class CourseArgumentProvider(private val f: FullTableOfContentsPopup) : () -> Course {
    override fun invoke(): Course = f.getArgumentSafe("course", Course.EMPTY)
}
