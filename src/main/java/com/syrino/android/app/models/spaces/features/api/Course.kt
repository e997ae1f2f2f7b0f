package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler

/** A course space's course feature: records the member's progress through its lessons. */
class Course(parentId: Long) : Feature(parentId) {

    /** Ids of the lesson posts the member has completed, as last fetched. */
    val completedLessonIds: MutableSet<Long> = mutableSetOf()

    /**
     * Loads what the course screens need besides the space itself (the member's saved lesson
     * progress), then calls [onSuccess] with the completed lesson ids, or [onError] with the error.
     */
    fun fetchSupplementalCourseData(handler: SubscriptionHandler?, onSuccess: MNConsumer<Any?>, onError: MNConsumer<Any?>) {
        NetworkPresenter.getCourseProgress(handler, parentId, { records ->
            completedLessonIds.clear()
            records.filter { it["status"]?.asString == "completed" }.forEach { completedLessonIds.add(it["post_id"].asLong) }
            onSuccess.accept(completedLessonIds)
        }, { onError.accept(it) })
    }

    /** Saves [status] (e.g. "completed") for the lesson post [postId] of this course on the server. */
    fun markProgress(handler: SubscriptionHandler?, postId: Long, status: String, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        NetworkPresenter.markCourseProgress(handler, parentId, postId, status, onSuccess, onError)
    }

    companion object {
        /** No course (space 0): what a screen without a "course" argument shows. */
        @JvmField
        val EMPTY = Course(0)
    }
}
