package com.syrino.android.features.course.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Loads the lessons of the course space [spaceId] (its course content and the member's progress)
 * into [model]; [onPopulated] (with the course's data), then the model's reset handlers, hear the
 * outcome. Without [forceRefresh] lessons already loaded are kept.
 */
class TableOfContentsDriver(
    private val handler: SubscriptionHandler?,
    val spaceId: Long,
    val model: TableOfContentsModel,
) {
    /** The lesson to continue with, once loaded. */
    var nextLesson: CourseContentTinyData? = null
        private set

    var onPopulated: MNConsumer<Any?>? = null

    /** The course space. */
    val currentSpace: OwnableSpace get() = OwnableSpace.get(spaceId)

    /** Where the member is in the course: the link of the lesson to continue with. */
    class NavigationState(val currentPostLink: String)

    fun navigationState() = NavigationState(nextLesson?.let { "spaces/${Network.current().id}/posts/${it.id}" }.orEmpty())

    fun populateData(forceRefresh: Boolean) {
        if (!forceRefresh && model.lessons.isNotEmpty()) return
        val course = SolmeBex.get(spaceId).courseFeature
        course.fetchSupplementalCourseData(handler, { data ->
            val lessons = course.data.courseContent.items
            model.lessons = lessons
            model.progress = course.data.courseProgress
            // The lesson to continue with: the first the member has not completed, else the last.
            nextLesson = lessons.firstOrNull { !it.completed } ?: lessons.lastOrNull()
            model.markDirty()
            MNCallback.safeInvoke(onPopulated, data)
            MNCallback.safeInvoke(model.onResetContentHandler)
        }) { error ->
            Timber.e("Could not load the table of contents of space $spaceId: $error")
            model.onResetContentErrorHandler?.accept(error as CommandError)
        }
    }
}
