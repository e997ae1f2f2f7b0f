package com.syrino.android.features.feed.components.coursework

import app.dispatch4.CallbackDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * A coursework card: the course space [courseId] from its lesson [fromLessonId] on; [nextPost] is the member's next
 * lesson there (the first not completed), once fetched.
 */
class CourseworkCompositeModel(val courseId: Long, val fromLessonId: Long) {
    /** The next lesson's post as the server sent it, when known. */
    var nextPost: PostData? = null

    /** The card of the next lesson: [nextPost], else the lesson the card starts from. */
    fun getCourseItemCard(): CourseItemCard = CourseItemCard(nextPost ?: PostData(id = fromLessonId))

    /** Fetches the member's next lesson, stored by CallbackDispatcher 8 before [onSuccess]; [onFailure] when it cannot be loaded. */
    fun fetchNextLesson(handler: SubscriptionHandler?, onSuccess: MNAction, onFailure: MNAction) =
        NetworkPresenter.getNextLesson(handler, courseId, fromLessonId, CallbackDispatcher(8, this, onSuccess)) {
            Timber.w("Could not load the next lesson of course $courseId: ${it.message}")
            MNCallback.safeInvoke(onFailure)
        }
}
