package com.syrino.android.features.onboarding.internal

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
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

    @JvmStatic
    fun launchOnboarding(
        baseDialog: SubscriptionHandler,
        scope: CoroutineScope,
        bundleData: BundleData,
        triggerPlanData: PlanData,
        onProcessingComplete: () -> Unit,
    ) {
        Timber.d("Onboarding into bundle ${bundleData.id}, plan ${triggerPlanData.id}")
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
