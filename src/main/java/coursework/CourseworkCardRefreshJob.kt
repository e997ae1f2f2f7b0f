package coursework

import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

/**
 * Refreshes a (busy) coursework card of [target]: fetches the course [courseId]'s progress, puts it
 * on [card] and marks the card idle again; a failed fetch leaves the old progress.
 */
class CourseworkCardRefreshJob(
    val target: CourseworkComposite,
    val courseId: Long,
    val card: ActionCardModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val progress = suspendCancellableCoroutine<CourseProgressData?> { continuation ->
            NetworkPresenter.getCourseProgressCounts(null, courseId, { continuation.resume(it) }, {
                Timber.w("Could not refresh course %d: %s", courseId, it.message)
                continuation.resume(null)
            })
        }
        if (progress != null) card.progress = progress
        card.markIdle()
        card.markDirty()
    }
}
