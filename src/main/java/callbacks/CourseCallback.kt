/*
 * Applies a course-loading result to the CourseImpl, choosing the handling by ci, and runs onNext
 * at the end of every branch. A param of the wrong type throws ClassCastException before onNext is
 * reached.
 */
package callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import java.io.Serializable

class CourseCallback(
    val course: CourseImpl,
    val onNext: MNAction,
    val ci: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(param: Any) = when(ci) {
        0 -> {
            course.courseContent = param as ListData<CourseContentTinyData>
            onNext.run()
        }
        1 -> {
            course.updateCourseProgress(param as CourseProgressData)
            // After the progress update, any earlier content is replaced with an empty ListData.
            course.courseContent = ListData()
            onNext.run()
        }
        else -> {
            course.updateCourseProgress(param as CourseProgressData)
            onNext.run()
        }
    }
}
