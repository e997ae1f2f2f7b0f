package purchases

import bundles.BundleActionCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter.BundleViewHolder
import java.io.Serializable

/**
 * Starts a bundle purchase once the user agreed: variant 6 (the user confirmed restarting the
 * membership with another plan) buys [bundle] with [plan] through the card.
 */
class BuyBundleCallback(
    private val holder: BundleViewHolder,
    private val bundle: BundleData,
    private val variant: Int,
    private val plan: PlanData,
) : MNAction, Serializable {
    override fun runThrows() {
        when (variant) {
            else -> holder.buyBundle(bundle, plan, BundleActionCallback(holder, 2))
        }
    }
}
