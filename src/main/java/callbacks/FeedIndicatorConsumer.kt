/*
 * Handles the result of fetching a feed's cards. With ci 0 it stores the first card IDs as the
 * feed's last-seen indicator; any other ci logs a warning for a CommandError. Both branches then
 * pass the unchanged param on to callback.
 */
package callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.features.SolmeBexFeedImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.indicators.api.IndicatorsRepository
import java.io.Serializable
import timber.log.Timber

class FeedIndicatorConsumer(
    val feed: SolmeBexFeedImpl,
    val callback: MNConsumer<Any>,
    val ci: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(param: Any) = when(ci) {
        0 -> {
            param as List<FeedCard>
            IndicatorsRepository.updateFeedIndicator(
                feed.parentId,
                lastSeenFeedIds = param.take(AppConfig.lastSeenFeedIdsCap).map { it.id }
            )
            callback.accept(param)
        }
        else -> {
            param as CommandError
            Timber.w("Failed to fetch top feed IDs for '${feed.data.name}' (ID: ${feed.parentId})")
            callback.accept(param)
        }
    }
}
