package com.syrino.android.features.badges.viewmodels

import androidx.lifecycle.ViewModel
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.badges.components.models.BadgeDetailPopupModel
import com.syrino.android.features.badges.extensions.toAvatarModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/** The badge detail popup's state: loading, then the badge the server sent, or not found. */
class BadgeDetailPopupFragmentModel : ViewModel() {

    private val state = MutableStateFlow(BadgeDetailPopupModel())
    val badgeDetailPopupModel: StateFlow<BadgeDetailPopupModel> = state.asStateFlow()

    /** Loads segment [segmentId] from the server; a failure marks the badge not found. */
    fun loadBadge(segmentId: Long) {
        state.value = state.value.copy(isLoading = true)
        NetworkPresenter.getSegment(null, segmentId, { data ->
            state.value = BadgeDetailPopupModel(
                isLoading = false,
                badgeModel = data.toAvatarModel(),
                badgeTitle = data.title,
                badgeId = data.id,
                badgeDescription = data.description,
                memberCount = data.memberCount,
            )
        }, { error ->
            Timber.w("Could not load badge %d: %s", segmentId, error.message)
            state.value = state.value.copy(isLoading = false, badgeNotFound = true)
        })
    }
}
