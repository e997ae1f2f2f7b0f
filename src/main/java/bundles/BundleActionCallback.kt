package bundles

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter.BundleViewHolder
import com.syrino.android.features.payments.PaymentController
import timber.log.Timber
import java.io.Serializable

/**
 * What follows a bundle card's buy step: variant 1 the change of plan was cancelled (the card is
 * ready again), variant 2 the purchase was answered (the user's memberships are refreshed).
 */
class BundleActionCallback(private val holder: BundleViewHolder, private val variant: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (variant) {
            1 -> {
                Timber.d("Plan change cancelled")
                holder.isBuying = false
            }
            else -> PaymentController.onBundleBuyOrCancel { Timber.d("Memberships refreshed after a purchase") }
        }
    }
}
