/*
 * Runs the paid tail of internal onboarding for three bundle and plan pairs and checks which
 * screens each visits. A local helper launches onboarding for the parsed bundle and plan, starts
 * the tail and steps forward screen by screen until the navigator drops its strategy. It then
 * checks that the result is a purchase and returns the screens seen. The pairs differ only in the
 * is_nonpaid and is_token_gated flags, which select a payment confirmation, a non-paid buy or the
 * two wallet screens.
 */
package com.syrino.android.features.onboarding

import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus.PLAN_PURCHASED
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen.*
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy.PAID_TAIL
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class InternalPaidTailTest {

    @Test
    fun paidTailFollowsTheJoinedPlanAndEndsInCompletionAsPurchased() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun tail(bundle: String, plan: String): List<Any> {
            InternalOnboarding.launchOnboarding(activity, activity.lifecycleScope,
                Gson().fromJson(bundle, BundleData::class.java), Gson().fromJson(plan, PlanData::class.java)) {}
            val navigator = InternalOnboarding.navigator
            navigator.beginStrategy(PAID_TAIL)
            // Each pass lets the shown screen settle, then goes forward; the loop ends only when
            // the strategy is cleared, so a tail that never ends would never return.
            while (navigator.currentStrategy != null) {
                ShadowLooper.idleMainLooper() // the screen shows before the member goes on from it
                navigator.goForward()
            }
            assertEquals(PLAN_PURCHASED, InternalOnboarding.resultStatus)
            // Read after the strategy ends, so it is the whole path, e.g. [WALLET_SELECTION,
            // WALLET_CONFIRMATION] for the token-gated plan 81.
            return navigator.screens
        }
        assertEquals(listOf(PAYMENT_CONFIRMATION), tail("""{"id":6}""", """{"id":61}"""))
        assertEquals(listOf(NONPAID_PLAN_BUY), tail("""{"id":5,"is_nonpaid":true}""", """{"id":51}"""))
        assertEquals(listOf(WALLET_SELECTION, WALLET_CONFIRMATION), tail("""{"id":8}""", """{"id":81,"is_token_gated":true}"""))
        // Runs pending main-thread work so the navigation after the last tail has happened before
        // the fragment is checked.
        ShadowLooper.idleMainLooper()
        assertFalse(FragmentNavigator.currentFragment is ExternalWalletConfirmationFragment) // the wallet screens are left
    }
}
