package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.onboarding.callbacks.ResultCallbackConsumer
import com.syrino.android.R
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.ScreenAction
import com.syrino.android.features.profile.screens.SwitchActionConsumer
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.ui.fragments.MBFragment

/** "Your purchases": the bundles the user holds, a cancelled one marked as ending. */
class SettingsPurchasesFragment : BaseSettingsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = rows()
        list.addView(TextView(inflater.context).apply { setText(R.string.your_purchases) })
        val show = MNConsumer<Any?> { bundles ->
            (bundles as List<*>).filterIsInstance<PurchasedBundleData>().forEach { bundle ->
                list.addView(TextView(list.context).apply {
                    text = if (bundle.isPendingCancellation) getString(R.string.purchase_ending_template, bundle.name) else bundle.name
                    // A tap opens the products the bundle gives (SwitchActionConsumer 8).
                    setOnClickListener { SwitchActionConsumer(bundle, 8).accept(NavigationButtonModel()) }
                })
            }
        }
        // The member's payments summary builds the screen in sections (SwitchActionConsumer 12). Without
        // one, the held bundles are listed; a list that cannot be fetched shows as no purchases
        // (ResultCallbackConsumer 5).
        NetworkPresenter.getPaymentsSummary(this, User.current().id, SwitchActionConsumer(this, 12)::accept) {
            NetworkPresenter.getPurchasedBundles(this, { show.accept(it) }, ResultCallbackConsumer(5, show))
        }
        return list
    }

    /** Shows the next charge of [charge] at the top. */
    fun setPriceSummary(charge: SubscriptionData) {
        rows().addView(TextView(requireContext()).apply { text = getString(R.string.next_charge_template, charge.name, charge.amountText) })
    }

    /** A warning box when the user's store subscription is past due; null (nothing added) otherwise. */
    fun addPastDueSubscriptionWarningBoxIfNecessary(fragment: SettingsPurchasesFragment): WarningBox? {
        if (!User.current().isPastDueSubscriptionApple) return null
        // A tap manages the subscription where it was bought (ScreenAction 9).
        val box = TextView(fragment.requireContext()).apply {
            setText(R.string.past_due_warning)
            setOnClickListener { ScreenAction.SettingsBaseFragmentManageSubscription.run() }
        }
        fragment.rows().addView(box)
        return WarningBox(box)
    }

    /** A subscription row; a tap opens its plan info ([SwitchActionConsumer] 14) and logs [click]. */
    fun addPurchaseItem(subscription: SubscriptionData, click: ClickAnalyticsEventModel) =
        addButton(MNString.fromString(subscription.name), if (subscription.isPastDue) BadgeModel.createSettingsPastDueBadge() else null,
            SwitchActionConsumer(subscription, 14)).also { it.model.clickAnalyticsEventModel = click }

    /** A bought bundle's row; a tap opens its plan info ([SwitchActionConsumer] 13) and logs [click]. */
    fun addPurchaseItem(bundle: PurchasedBundleTinyData, click: ClickAnalyticsEventModel) =
        addButton(MNString.fromString(bundle.name), null, SwitchActionConsumer(bundle, 13)).also { it.model.clickAnalyticsEventModel = click }

    /** The past-due warning's view. */
    class WarningBox(val view: View) {
        fun withTopMargin(px: Int) {
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.topMargin = px; view.layoutParams = it }
        }
    }
}
