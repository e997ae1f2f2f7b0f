package com.syrino.android.features.payments

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.ToastUtil

/** Helpers around purchases: the one-time hint shown after the first purchase, a bundle fetched before sign-in. */
object PaymentUtils {
    private const val COACHMARK_SHOWN = "payment_coachmark_shown"

    /** Points the user to "Your purchases" after a purchase, the first time only. */
    @JvmStatic
    fun showPaymentCoachmarkIfNeeded() {
        if (SharedPrefUtil.getBoolean(COACHMARK_SHOWN)) return
        SharedPrefUtil.putBoolean(COACHMARK_SHOWN, true)
        ToastUtil.showNeutral(R.string.payment_coachmark)
    }

    /** The title of a subscription's row in settings: its name and, when known, what it charges next. */
    @JvmStatic
    fun getSubscriptionSettingsTitle(subscription: SubscriptionData): MNString =
        if (subscription.amountText.isBlank()) MNString.fromString(subscription.name)
        else MNString.fromStringRes(R.string.next_charge_template, subscription.name, subscription.amountText)

    /** Fetches the bundle [bundleId] with its plans (an external plan link, before sign-in) and hands it on. */
    @JvmStatic
    fun fetchFullBundle(bundleId: Long, onSuccess: MNConsumer<BundleData>, onError: MNConsumer<CommandError>) =
        NetworkPresenter.getFullBundle(null, bundleId, onSuccess, onError)
}
