package com.syrino.android.features.payments

import com.syrino.android.R
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.ToastUtil

/** Helpers around purchases: the one-time hint shown after the first purchase. */
object PaymentUtils {
    private const val COACHMARK_SHOWN = "payment_coachmark_shown"

    /** Points the user to "Your purchases" after a purchase, the first time only. */
    @JvmStatic
    fun showPaymentCoachmarkIfNeeded() {
        if (SharedPrefUtil.getBoolean(COACHMARK_SHOWN)) return
        SharedPrefUtil.putBoolean(COACHMARK_SHOWN, true)
        ToastUtil.showNeutral(R.string.payment_coachmark)
    }
}
