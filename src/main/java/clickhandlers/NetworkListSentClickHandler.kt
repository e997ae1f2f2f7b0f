package clickhandlers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.flexspaces.fragments.SolmeBexCollectionFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Hears a failed pull-to-refresh of a list; [variant] names the list's owner: 13 a [FeedComposite],
 * 14 a [SolmeBexCollectionFragment]. The refresh spinner stops and the error is shown.
 */
class NetworkListSentClickHandler(val target: Any, val variant: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        when (variant) {
            13 -> (target as FeedComposite).recyclerComponent.toggleRecyclerRefreshing(false)
            14 -> (target as SolmeBexCollectionFragment).recycler.toggleRecyclerRefreshing(false)
            else -> throw IllegalArgumentException("NetworkListSentClickHandler variant $variant is not written yet")
        }
        DialogUtil.showError(error)
    }
}
