package com.syrino.android.app.models.spaces.features.api

import app.session.callbacks.DualArgConsumer
import callbacks.CourseCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler

/** A course space's course feature: records the member's progress through its lessons. */
class Course(parentId: Long) : Feature(parentId) {

    @Transient
    private var loaded: CourseImpl? = null

    /** The course's content list and the member's progress through it, as last fetched. */
    val data: CourseImpl
        get() = loaded ?: CourseImpl(parentId).also { loaded = it }

    /**
     * Loads what the course screens need besides the space itself: the member's progress and the
     * course's content, kept in [data] ([CourseCallback]); then calls [onSuccess] with [data], or
     * [onError] with the error.
     */
    fun fetchSupplementalCourseData(handler: SubscriptionHandler?, onSuccess: MNConsumer<Any?>, onError: MNConsumer<Any?>) {
        NetworkPresenter.getCourseProgressAndContent(handler, parentId, DualArgConsumer(1, MNBiConsumer { progress, content ->
            CourseCallback(data, { CourseCallback(data, { onSuccess.accept(data) }, 0).accept(content!!) }, 2).accept(progress!!)
        }), { onError.accept(it) })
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
