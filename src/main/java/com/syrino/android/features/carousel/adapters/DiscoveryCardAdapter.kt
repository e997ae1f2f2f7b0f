package com.syrino.android.features.carousel.adapters

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.dispatch3.SwitchedConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.features.payments.components.BundleCardModel
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.models.utils.ToastUtil
import timber.log.Timber

/**
 * The discovery carousel's cards; bundle cards sell a membership bundle. Lists [bundles], one card
 * each: the bundle (a tap shows its products), a button per plan (SwitchedConsumer 21) and, when
 * the bundle asks for one, its waiver (SwitchedConsumer 22).
 */
class DiscoveryCardAdapter(private val bundles: List<BundleData>) : RecyclerView.Adapter<DiscoveryCardAdapter.BundleViewHolder>() {

    override fun getItemCount() = bundles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BundleViewHolder(LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: BundleViewHolder, position: Int) = holder.bind(bundles[position])

    /** A discovery card for a bundle: its "Buy" button buys one of the bundle's plans. */
    class BundleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** A purchase is under way (the card shows it and ignores further taps). */
        var isBuying = false

        /** Shows [bundle]'s card with a buy (or join) button per plan and, when it has one, its waiver. */
        fun bind(bundle: BundleData) {
            val card = itemView as ViewGroup
            val context = card.context
            card.removeAllViews()
            card.addView(BundleCardComponent(BundleCardModel(bundle) { ProductListPopup.create(bundle).show() }).createView(card))
            bundle.plans.forEach { plan ->
                card.addView(Button(context).apply {
                    text = if (plan.isNotPaid) context.getString(R.string.plan_join_free)
                        else context.getString(R.string.plan_buy_price_template, plan.amount / 100.0)
                    setOnClickListener { SwitchedConsumer(21, plan, this@BundleViewHolder).accept(bundle) }
                })
            }
            if (bundle.hasWaiver()) card.addView(Button(context).apply {
                setText(R.string.sign_waiver)
                setOnClickListener { SwitchedConsumer(22, this@BundleViewHolder, bundle).accept(Intent()) }
            })
        }

        /**
         * Chooses [bundle] with [plan] for onboarding and buys it on the server; [onDone] runs once
         * the purchase is answered, whatever the answer.
         */
        fun buyBundle(bundle: BundleData, plan: PlanData, onDone: MNAction?) {
            if (isBuying) return
            ExternalOnboarding.userCredentials.bundleId = bundle.id
            ExternalOnboarding.userCredentials.plan = plan
            // On onboarding's plan list a signed-in person joins with a non-paid plan through the non-paid step.
            if (plan.isNotPaid && User.hasCurrent() && FragmentNavigator.currentFragment is ExternalPlanSelectionFragment) {
                ExternalOnboarding.userCredentials.bundle = bundle
                return ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NONPAID_PLAN_BUY)
            }
            isBuying = true
            PaymentController.buyBundle(FragmentNavigator.currentFragment!!, bundle, plan.id, null, {
                    Timber.d("Bundle ${bundle.id} bought with plan ${plan.id}")
                    isBuying = false
                    PaymentController.onPurchaseSuccessful(bundle)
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
