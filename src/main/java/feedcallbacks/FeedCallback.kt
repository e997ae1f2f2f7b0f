package feedcallbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.shared.FeedComposite
import java.io.Serializable

/** Runs when a feed's request is over; [variant] 0: a [FeedComposite]'s refresh ended, so its spinner stops. */
class FeedCallback(val target: Any, val variant: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (variant) {
            0 -> (target as FeedComposite).recyclerComponent.toggleRecyclerRefreshing(false)
            else -> throw IllegalArgumentException("FeedCallback variant $variant is not written yet")
        }
    }
}
