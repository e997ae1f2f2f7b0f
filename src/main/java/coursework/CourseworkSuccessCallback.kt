package coursework

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.course.screens.CourseContentFragment
import java.io.Serializable

/** A lesson's coursework or next lesson opened from [fragment] ([variant] 2: its navigation card stops spinning). */
class CourseworkSuccessCallback(private val fragment: CourseContentFragment, private val variant: Int) : MNAction, Serializable {
    override fun runThrows() {
        fragment.navigationCard.markIdle()
    }
}
