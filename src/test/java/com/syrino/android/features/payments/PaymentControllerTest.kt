/*
 * Exercises PaymentController against the test servers from a launched main activity with user 1
 * signed in. Each test starts a flow: a join, a direct buy, the purchases screen or the billing
 * lookups. It then waits on what the flow produces, such as toasts, completion callbacks, an
 * error, a result intent, fragments or server records. Toasts pile up over a test, so later checks
 * look for one text among them rather than compare the whole list. The payments summary that one
 * test posts is deleted in a finally block.
 */
package com.syrino.android.features.payments

import app.dispatch3.SwitchedConsumer
import com.syrino.android.app.managers.AppSession
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentControllerTest {
    /**
     * Set in setUp before each test; lateinit throws if it is read earlier.
     */
    private lateinit var activity: MainActivity

    /**
     * Reified, so the target class comes from the call site, e.g. json<PlanData>("{\"id\":61}")
     * parses a PlanData with only id set.
     */
    private inline fun <reified T> json(text: String): T = Gson().fromJson(text, T::class.java)
    /**
     * Texts of every toast the application has shown so far; each toast's view is cast to
     * TextView, which throws for any other view.
     */
    private fun toasts() = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.map { (it.view as TextView).text.toString() }

    @Before
    fun setUp() {
        // Servers are started before the activity is built; after launch, user 1 becomes current
        // for every test.
        Servers.start()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppSession.currentUser = User.from(UserData(1))
    }

    @Test
    fun joinFlowAnnouncesOnlyAPurchaseTheServerAccepted() {
        // Counts completion calls; it stays 0 when the server refuses a purchase as unpaid.
        var done = 0
        PaymentController.beginPaymentFlow(activity, activity.lifecycleScope, json<BundleData>("""{"id":6,"name":"Summit Pass"}"""),
            json<PlanData>("""{"id":61}""")) { done++ }
        // Waits for the first toast, then requires it to be the only one.
        Servers.await { toasts().isNotEmpty() }
        assertEquals(listOf("Payment not completed: the purchase is unpaid"), toasts())
        assertEquals(0, done)

        PaymentController.beginPaymentFlow(activity, activity.lifecycleScope, json<BundleData>("""{"id":5,"name":"Trail Friends","is_nonpaid":true}"""),
            json<PlanData>("""{"id":51}""")) { done++ }
        // The non-paid bundle completes once; its toast, a true payment_success extra on the
        // activity's result intent and a purchased_bundles/5 record with its name are then all
        // checked.
        Servers.await { done == 1 }
        // Checked with in because the unpaid toast from the first flow is still in the list.
        assertTrue("You joined Trail Friends" in toasts())
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("Key::payment_success", false))
        assertEquals("Trail Friends", Servers.get("purchased_bundles/5").asJsonObject["name"].asString)
    }

    @Test
    fun buyingAPaidPlanWithAWalletIsRefusedUnpaidAndResubscribingIsAnnouncedAsSuch() {
        var error: CommandError? = null
        // The success callback clears error and the failure callback stores it, so waiting for
        // non-null waits for a refusal.
        PaymentController.buyBundle(FragmentNavigator.currentFragment!!, json("""{"id":7,"name":"Ridge Club"}"""), 71,
            Wallet("0xabc"), { error = null }, { error = it })
        Servers.await { error != null }
        // The server refuses this wallet buy of bundle 7, plan 71, with status 402.
        assertEquals(402, error!!.status)
        // From the bundle card's Buy (SwitchedConsumer 21 -> DiscoveryCardAdapter.BundleViewHolder.buyBundle): refused unpaid too.
        val card = DiscoveryCardAdapter.BundleViewHolder(android.view.View(activity))
        SwitchedConsumer(21, json<PlanData>("""{"id":71}"""), card).accept(json<BundleData>("""{"id":7,"name":"Ridge Club"}"""))
        // Waits until the card is no longer buying and the unpaid toast has appeared.
        Servers.await { !card.isBuying && "Payment not completed: the purchase is unpaid" in toasts() }

        // A purchase flagged as pending cancellation is announced as a resubscription; the toast
        // is checked at once, without waiting.
        PaymentController.onPurchaseSuccessful(json<PurchasedBundleData>("""{"id":7,"name":"Ridge Club","is_pending_cancellation":true}"""))
        assertTrue("You resubscribed to Ridge Club" in toasts())
    }

    @Test
    fun purchasesScreenListsHeldBundles() {
        PaymentController.launchPurchases {}
        // More than one child means the list has at least one row after its first child.
        Servers.await { ((FragmentNavigator.currentFragment?.view as? android.view.ViewGroup)?.childCount ?: 0) > 1 }
        assertTrue(FragmentNavigator.currentFragment is SettingsPurchasesFragment)
        // The bundle's row is the second child, at index 1.
        val row = (FragmentNavigator.currentFragment!!.view as android.view.ViewGroup).getChildAt(1) as TextView
        assertEquals("Ridge Club (ends at the end of this period)", row.text.toString())
        // SwitchActionConsumer 8: the row opens the products the bundle gives.
        row.performClick()
        // The products screen's view is a single TextView holding the bundle name.
        Servers.await { FragmentNavigator.currentFragment is SettingsProductsFragment }
        assertEquals("Ridge Club", (FragmentNavigator.currentFragment!!.view as TextView).text.toString())
    }

    /** SwitchActionConsumer 12: a payments summary builds "Your purchases" in sections (its rows spin while plan info loads: 13/14); ScreenAction 9: its past-due warning opens the store's subscription page. */
    @Test
    fun thePaymentsSummaryBuildsThePurchasesScreen() {
        // Replaces the user with one whose Apple subscription is past due, so the summary screen
        // carries the past-due warning.
        AppSession.currentUser = User.from(UserData(1, pastDueSubscriptionApple = true))
        // Subscriptions report total_count 3 with one item, and free reports 1 with one item; the
        // expected order has a single View more, under subscriptions, where more exist than are
        // listed.
        Servers.send("POST", "payments_summaries", """{"id": 1, "subscriptions": {"items": [{"id": 4, "bundle_id": 7, "name": "Summit Pass",
            "is_past_due": true}], "total_count": 3}, "free": {"items": [{"id": 8, "name": "Trail Maps"}], "total_count": 1}}""")
        try {
            PaymentController.launchPurchases {}
            // Reads two levels only, the list's children and their direct children, and keeps the
            // TextViews.
            fun texts() = (FragmentNavigator.currentFragment?.view as? android.view.ViewGroup)?.let { list ->
                (0 until list.childCount).flatMap { i -> list.getChildAt(i).let { v -> listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList()) } }
            }.orEmpty().filterIsInstance<TextView>()
            Servers.await { texts().any { it.text == "Trail Maps" } }
            // Other texts are filtered out, so only the order of these five labels is checked.
            assertEquals(listOf("Active subscriptions", "Summit Pass", "View more", "Free", "Trail Maps"),
                texts().map { it.text.toString() }.filter { it in setOf("Active subscriptions", "Summit Pass", "View more", "Free", "Trail Maps") })
            // 14: a subscription's row spins while its plan info loads.
            val spinner = (texts().first { it.text == "Summit Pass" }.parent as android.view.View).also { it.performClick() }
                .findViewById<android.view.View>(com.syrino.android.R.id.spinner)
            assertEquals(android.view.View.VISIBLE, spinner.visibility)
            Servers.await { spinner.visibility == android.view.View.GONE }
            // The warning is matched by its resource string and clicked; the next started activity
            // must carry the store's subscriptions page.
            texts().first { it.text == activity.getString(com.syrino.android.R.string.past_due_warning) }.performClick()
            assertEquals("https://apps.apple.com/account/subscriptions", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
        } finally {
            // Removed even when an assertion fails, so the posted summary does not reach other
            // tests.
            Servers.send("DELETE", "payments_summaries/1", "{}")
        }
    }

    @Test
    fun billingDataIsFetchedAndFailuresStillAnswer() {
        var customer: CustomerData? = null
        var expiring: Boolean? = null
        // Both lookups start before the single wait, so they are in flight together.
        PaymentController.fetchCustomerData { customer = it }
        PaymentController.checkExpiringNetworkSubscription { expiring = it }
        Servers.await { customer != null && expiring != null }
        assertEquals("ada@example.com", customer!!.email)
        assertTrue(expiring!!)

        // With user 99 both lookups still answer: the customer callback receives null and the
        // expiry check receives false.
        AppSession.currentUser = User.from(UserData(99))
        var answered = false
        PaymentController.checkExpiringNetworkSubscription { expiring = it }
        PaymentController.fetchCustomerData { answered = it == null }
        Servers.await { answered && expiring == false }
        assertFalse(expiring!!)
    }
}
