package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The state of the membership being joined in the app: its last status from the API and what stands in its way. */
class InternalMembershipStatus {
    var membershipStatusData = InternalMembershipStatusData()
    var membershipProblem = InternalMembershipProblem.NONE

    fun setProblem(problem: InternalMembershipProblem) {
        membershipProblem = problem
    }

    /** Works the problem out from the plan in [InternalOnboarding.paymentInfo]: a price is still to be paid, or none. */
    fun updateProblem() {
        membershipProblem = if (InternalOnboarding.paymentInfo.plan.isNotPaid) InternalMembershipProblem.NONE else InternalMembershipProblem.PAYMENT_REQUIRED
    }

    /** Cancels the membership in progress for [bundleId]; [onCancelled] runs then, else [onError] hears why not. */
    fun cancelProgress(handler: SubscriptionHandler, bundleId: Long, onCancelled: MNAction, onError: MNConsumer<in CommandError>) =
        NetworkPresenter.cancelMembershipProgress(handler, bundleId, { onCancelled.run() }, onError)

    companion object {
        /** The bundle of [data] and its [plan] become what is being paid for. */
        @JvmStatic
        fun updatePaymentInfo(data: InternalMembershipStatusData, plan: PlanData) {
            InternalOnboarding.paymentInfo = InternalOnboarding.PaymentInfo(data.bundle, plan)
        }
    }
}
