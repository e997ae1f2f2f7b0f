package com.syrino.android.features.onboarding.internal

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.data.ExternalScreeningQuestionData
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * The in-app join-and-pay flow for a bundle's plan. Its payment step submits the purchase to the
 * backend; only a purchase the server accepts completes the flow, a refused one (e.g. unpaid) is
 * shown as an error and ends it.
 */
object InternalOnboarding {

    /** Runs the strategies of the onboarding in progress. */
    @JvmStatic
    var navigator = InternalOnboardingNavigator()
        private set

    /** The bundle and plan being joined. */
    var bundle: BundleData? = null
        private set
    var plan: PlanData? = null
        private set

    /** The bundle being joined, for the steps that name it (an empty bundle before a run starts). */
    val bundleHolder: BundleHolder
        get() = BundleHolder(bundle ?: BundleData())

    /** Holds the bundle of the run in progress. */
    class BundleHolder(val bundle: BundleData)

    /** The bundle and plan being paid for (from the membership status). */
    var paymentInfo = PaymentInfo(BundleData(), PlanData())

    class PaymentInfo(val bundle: BundleData, val plan: PlanData)

    /** The request to join: the questions the bundle asks. */
    val requestAccess = RequestAccess()

    class RequestAccess {
        var questions: List<ExternalScreeningQuestionData> = emptyList()
    }

    /** The status of the membership being joined. */
    val membershipStatus = InternalMembershipStatus()

    /** How the run ended so far (e.g. PLAN_PURCHASED once a paid tail is through). */
    var resultStatus = InternalOnboardingResultStatus.NONE
        private set

    @JvmStatic
    fun setResultStatus(status: InternalOnboardingResultStatus) {
        resultStatus = status
    }

    /** Ends the run: its screens are left, the result status stays readable. */
    fun complete() {
        Timber.d("Internal onboarding complete: $resultStatus")
        navigator = InternalOnboardingNavigator()
    }

    @JvmStatic
    fun launchOnboarding(
        baseDialog: SubscriptionHandler,
        scope: CoroutineScope,
        bundleData: BundleData,
        triggerPlanData: PlanData,
        onProcessingComplete: () -> Unit,
    ) {
        Timber.d("Onboarding into bundle ${bundleData.id}, plan ${triggerPlanData.id}")
        bundle = bundleData
        plan = triggerPlanData
        resultStatus = InternalOnboardingResultStatus.NONE
        NetworkPresenter.buyBundle(
            baseDialog,
            bundleData.id,
            triggerPlanData.id,
            DeepLinkContext.getBundleTokenOrNull(),
            null,
            null,
            { onProcessingComplete() },
            { error -> ToastUtil.showError(error) }
        )
    }
}
