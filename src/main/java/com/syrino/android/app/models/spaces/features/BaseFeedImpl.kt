package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.features.indicators.api.IndicatorsRepository

/** A feed feature (of a network or a space) whose last-seen top cards drive its new-activity indicator. */
abstract class BaseFeedImpl(parentId: Long) : Feature(parentId) {
    /** Records [lastSeenIds] as the feed cards the member has now seen, so the feed's indicator clears. */
    fun updateRemoteLastSeen(lastSeenIds: List<Long>) = IndicatorsRepository.updateFeedIndicator(parentId, lastSeenIds)
}
