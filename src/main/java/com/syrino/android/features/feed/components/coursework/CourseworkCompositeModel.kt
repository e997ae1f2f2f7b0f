package com.syrino.android.features.feed.components.coursework

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * A coursework card: the course space [courseId] and its lesson posts in order; [nextLessonId] is
 * the first lesson the member has not completed (0 when all are done or not yet fetched).
 */
class CourseworkCompositeModel(val courseId: Long, val lessonIds: List<Long>) {
    var nextLessonId: Long = 0
        private set

    /** The next lesson's post as the server sent it, when known. */
    var nextPost: PostData? = null

    /** The card of the next lesson: [nextPost], else a post known only by [nextLessonId]. */
    fun getCourseItemCard(): CourseItemCard = CourseItemCard(nextPost ?: PostData(id = nextLessonId))

    /** Fetches the member's progress and works out the next lesson; [onFailure] when it cannot be loaded. */
    fun fetchNextLesson(handler: SubscriptionHandler?, onSuccess: MNAction, onFailure: MNAction) {
        NetworkPresenter.getCourseProgress(handler, courseId, { records ->
            val completed = records.filter { it["status"]?.asString == "completed" }.map { it["post_id"].asLong }.toSet()
            nextLessonId = lessonIds.firstOrNull { it !in completed } ?: 0
            MNCallback.safeInvoke(onSuccess)
        }, {
            Timber.w("Could not load the progress of course $courseId: ${it.message}")
            MNCallback.safeInvoke(onFailure)
        })
    }
}
