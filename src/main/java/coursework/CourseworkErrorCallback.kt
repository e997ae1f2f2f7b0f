package coursework

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/** Opening coursework from [fragment] failed ([variant] 6: the navigation card stops spinning and the error shows). */
class CourseworkErrorCallback(private val fragment: CourseContentFragment, private val variant: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        fragment.navigationCard.markIdle()
        DialogUtil.showError(error)
    }
}
