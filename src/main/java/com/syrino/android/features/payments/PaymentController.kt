/*
 * Groups static entry points that start the onboarding payment flow, buy bundles over the network
 * and react to finished purchases. beginPaymentFlow hands the bundle and plan to
 * InternalOnboarding, and runs onPurchaseSuccessful once processing completes. Several helpers
 * only refresh the current user or fetch data through NetworkPresenter, then call the given
 * callback whether the request succeeds or fails. The network calls pass
 * FragmentNavigator.currentFragment, or the given fragment, as their host.
 */
package com.syrino.android.features.payments

import android.content.Intent
import android.os.Bundle

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment

import kotlinx.coroutines.CoroutineScope

import timber.log.Timber

class PaymentController {
    companion object {
        @JvmStatic
        fun beginPaymentFlow(
            handler: SubscriptionHandler,
            coroutineScope: CoroutineScope,
            bundle: BundleData,
            plan: PlanData,
            onProcessingComplete: MNAction,
        ) {
            Timber.d("Beginning Internal Onboarding Payment Flow...")
            // The completion handler runs onPurchaseSuccessful first, so the return intent,
            // broadcast and toast happen before the caller's onProcessingComplete.
            InternalOnboarding.launchOnboarding(
                baseDialog = handler,
                scope = coroutineScope,
                bundleData = bundle,
                triggerPlanData = plan,
                onProcessingComplete = {
                    onPurchaseSuccessful(bundle)
                    MNCallback.safeInvoke(onProcessingComplete)
                },
            )
        }

        @JvmStatic
        fun fetchCustomerData(
            onComplete: MNConsumer<CustomerData?>
        ) {
            // Failure is reported as a null CustomerData, so onComplete runs on either outcome and
            // callers must handle null.
            NetworkPresenter.getCustomerData(
                FragmentNavigator.currentFragment,
                onComplete,
                { onComplete.accept(null) }
            )
        }

        @JvmStatic
        fun launchPurchases(onProcessingComplete: MNAction) {
            // The callback runs before the purchases screen is shown, not after it.
            MNCallback.safeInvoke(onProcessingComplete)
            FragmentNavigator.showFragment(SettingsPurchasesFragment())
        }

        @JvmStatic
        fun launchBillingInfo(onProcessingComplete: MNAction) {
            // Billing info here only refreshes the current user, and the callback fires on refresh
            // success and failure alike.
            User.current().refresh({ MNCallback.safeInvoke(onProcessingComplete) }, { MNCallback.safeInvoke(onProcessingComplete) })
        }

        @JvmStatic
        fun launchPlanInfo(bundleId: Long, onProcessingComplete: MNAction) {
            // onProcessingComplete runs whether the request succeeds or fails, and no fetched
            // value is passed on to it.
            NetworkPresenter.getPurchasedBundle(
                FragmentNavigator.currentFragment,
                bundleId,
                { MNCallback.safeInvoke(onProcessingComplete) },
                { MNCallback.safeInvoke(onProcessingComplete) }
            )
        }

        fun buyBundle(
            handler: MBFragment,
            bundle: BundleData,
            planId: Long,
            wallet: Wallet?,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        ) {
            val onBuySuccess = { MNCallback.safeInvoke(onSuccess) }
            // The token is null when DeepLinkContext holds none, and it is passed through to the
            // purchase request as it is.
            val bundleToken = DeepLinkContext.getBundleTokenOrNull()
            // Only the wallet's address is sent, so a null wallet sends a null address. Errors go
            // to onError unchanged.
            NetworkPresenter.buyBundle(
                handler,
                bundle.id,
                planId,
                bundleToken,
                null,
                wallet?.address,
                {
                    onBuySuccess()
                }, onError
            )
        }

        @JvmStatic
        fun onBundleBuyOrCancel(onSuccess: MNAction) {
            // Success and refresh failure both lead to onSuccess, so callers continue even if user
            // data could not be reloaded.
            User.current().refresh(
                { MNCallback.safeInvoke(onSuccess) },
                { MNCallback.safeInvoke(onSuccess) }
            )
        }

        fun checkExpiringNetworkSubscription(onComplete: MNConsumer<Boolean>) {
            // The Boolean reports only whether the user refresh succeeded: true on success, false
            // on failure.
            User.current().refresh(
                {
                    onComplete.accept(true)
                },
                {
                    onComplete.accept(false)
                }
            )
        }

        fun onPurchaseSuccessful(bundle: BundleData) {
            Timber.d("Purchase Successful")
            FragmentNavigator.setReturnIntent(Intent().putExtra("Key::payment_success", true))

            BroadcastUtil.sendLocalBroadcast("event:data:payment_success", Bundle())

            FullScreenContainerDialog.forceDismissIfShowing()

            // Resubscribe wording applies only to a PurchasedBundleData pending cancellation. A
            // plain BundleData never counts as a resubscribe.
            val resubMessage: Boolean = bundle is PurchasedBundleData && bundle.isPendingCancellation()

            val descriptor: Int
            // Non-paid is checked first. For example, a non-paid bundle pending cancellation still
            // gets just_joined_template. Otherwise pending cancellation gives
            // resubscribed_template, and anything else gives just_purchased_template.
            descriptor =
                if (bundle.isNonpaid()) {
                    R.string.just_joined_template
                } else if (resubMessage) {
                    R.string.resubscribed_template
                } else {
                    R.string.just_purchased_template
                }

            // The chosen template is filled with the bundle name.
            ToastUtil.showDefault(MNString.fromStringRes(descriptor, bundle.name))
            PaymentUtils.showPaymentCoachmarkIfNeeded()
        }
    }
}
