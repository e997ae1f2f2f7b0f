package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler

/** A course space's course feature: records the member's progress through its lessons. */
class Course(parentId: Long) : Feature(parentId) {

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
