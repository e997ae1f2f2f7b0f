package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.indicators.api.IndicatorsRepository
import timber.log.Timber

/**
 * A space's feed feature: whether its feed has posts the member has not seen since the feed ids
 * were last stored in [IndicatorsRepository].
 */
class Feed(parentId: Long) : Feature(parentId) {
    var hasNewActivity = false
        private set

    /**
     * Fetches the feed's top posts (up to [AppConfig.lastSeenFeedIdsCap]) and records new activity
     * when one of them is not among the last seen ids.
     */
    fun checkFeedForNewActivity() {
        NetworkPresenter.getSpacePosts(null, parentId,
            MNConsumer { posts ->
                val seen = IndicatorsRepository.lastSeenFeedIds[parentId].orEmpty()
                hasNewActivity = posts.take(AppConfig.lastSeenFeedIdsCap).any { it.id !in seen }
            },
            MNConsumer { Timber.w("Feed activity check failed: %s", it.message) })
    }
}
