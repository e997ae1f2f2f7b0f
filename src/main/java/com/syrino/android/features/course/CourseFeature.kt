package com.syrino.android.features.course

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import timber.log.Timber

/** A course space's navigation: opens a lesson's post (its coursework) by id. */
class CourseFeature(val networkId: Long) {
    /** Opens post [postId] (prompt [promptType]); [onSuccess] or [onError] hears how it went. */
    @JvmOverloads
    fun handleCourseworkNavigation(postId: Long, promptType: String?, onSuccess: MNAction? = null, onError: MNConsumer<CommandError>? = null) {
        Timber.d("Coursework %d (%s)", postId, promptType)
        DeepLinkManager.handleLink("spaces/$networkId/posts/$postId", MNConsumer { result ->
            if (result.isSuccess) MNCallback.safeInvoke(onSuccess) else MNCallback.safeInvoke(onError, result.error ?: CommandError(null))
        })
    }
}

/** What a course screen is shown in: it gives the course's [CourseFeature]. */
interface CourseHost {
    fun getCourseFeature(): CourseFeature
}
