package com.syrino.android.features.carousel.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.models.utils.ToastUtil
import timber.log.Timber

/** The discovery carousel's cards; bundle cards sell a membership bundle. */
class DiscoveryCardAdapter {

    /** A discovery card for a bundle: its "Buy" button buys one of the bundle's plans. */
    class BundleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** A purchase is under way (the card shows it and ignores further taps). */
        var isBuying = false

        /**
         * Chooses [bundle] with [plan] for onboarding and buys it on the server; [onDone] runs once
         * the purchase is answered, whatever the answer.
         */
        fun buyBundle(bundle: BundleData, plan: PlanData, onDone: MNAction?) {
            if (isBuying) return
            isBuying = true
            ExternalOnboarding.userCredentials.bundleId = bundle.id
            ExternalOnboarding.userCredentials.plan = plan
            PaymentController.buyBundle(FragmentNavigator.currentFragment!!, bundle, plan.id, null, {
                    Timber.d("Bundle ${bundle.id} bought with plan ${plan.id}")
                    isBuying = false
                    MNCallback.safeInvoke(onDone)
                }, {
                    isBuying = false
                    ToastUtil.showError(it)
                    MNCallback.safeInvoke(onDone)
                })
        }

        /** Signs the waiver [bundle] asks for before it can be joined. */
        fun signWaiver(bundle: BundleData) {
            NetworkPresenter.signBundleWaiver(FragmentNavigator.currentFragment, bundle.id,
                { Timber.d("Waiver of bundle ${bundle.id} signed") }, { ToastUtil.showError(it) })
        }
    }
}
