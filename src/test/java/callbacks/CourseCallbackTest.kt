package callbacks

import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class CourseCallbackTest {
    @Test
    fun contentIsStoredAndProgressResetClearsItBeforeOnNext() {
        val course = CourseImpl(1)
        val seen = mutableListOf<Int>()
        val content = ListData(listOf(CourseContentTinyData()))
        CourseCallback(course, { seen += course.courseContent.size() }, 0).accept(content)
        val progress = CourseProgressData()
        CourseCallback(course, { seen += course.courseContent.size() }, 1).accept(progress)
        assertSame(progress, course.courseProgress)
        assertEquals(listOf(1, 0), seen)
    }
}
