/*
 * Pairs a course progress result and a content list into one CourseProgressAndContent, keeping
 * argument order, and INSTANCE offers one shared prebuilt combiner.
 */
package app.async

import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.course.data.CourseProgressAndContent

class CourseProgressCombiner : Function2<CourseProgressData, ListData<*>, Any> {

    override fun invoke(progressData: CourseProgressData, contentData: ListData<*>): Any {
        return CourseProgressAndContent(progressData, contentData)
    }

    companion object {
        @JvmField
        val INSTANCE = CourseProgressCombiner()
    }
}
