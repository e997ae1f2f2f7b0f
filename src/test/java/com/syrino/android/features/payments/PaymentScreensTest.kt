package com.syrino.android.features.payments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dispatch3.CallbackTask
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentScreensTest {
    private lateinit var activity: MainActivity

    @Before
    fun signIn() {
        Servers.saveSession()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding()
        AppSession.currentUser = User.from(UserData(1))
        // An earlier test's purchase may have left its return intent for the next screen; a blank one replaces it.
        FragmentNavigator.setReturnIntent(android.content.Intent())
    }

    private fun shown(text: String, v: View = activity.window.decorView): View? =
        if (v is TextView && v.isShown && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(text, g.getChildAt(it)) } }

    private fun tap(text: String) {
        Servers.await { shown(text) != null }
        shown(text)!!.performClick()
    }

    /** The product-list link shows the bundle's plans; a free bundle's Join joins and closes, a paid one's Buy opens its plan page. */
    @Test
    fun productListJoinsAFreeBundleAndSendsAPaidOneToItsPlanPage() {
        DeepLinkManager.handleLink("https://syrino.example/spaces/1/bundles/5/products")
        Servers.await { shown("Trail Friends") != null && shown("Plan 51 (chosen)") != null }
        tap("Join")
        Servers.await { FragmentNavigator.currentFragment !is ProductListPopup }
        assertEquals("Trail Friends", Servers.get("purchased_bundles/5").asJsonObject["name"].asString)

        DeepLinkManager.handleLink("https://syrino.example/spaces/1/bundles/6/products")
        tap("Buy")
        Servers.await { FragmentNavigator.currentFragment is InternalPlanAboutFragment }
    }

    /** CallbackTask 2 shows the expired subscription; Renew opens the purchases, and a purchase made there opens the space. */
    @Test
    fun expiredSubscriptionRenewsThroughPurchasesThenOpensTheSpace() {
        CallbackTask(2, MNAction {}, SolmeBex.get(11)).run()
        tap("Renew")
        Servers.await { FragmentNavigator.currentFragment is SettingsPurchasesFragment }
        // A purchase leaves "Key::payment_success" for the screen below; back on top, the popup opens the space.
        PaymentController.onPurchaseSuccessful(PurchasedBundleData())
        FragmentNavigator.handleBackPressed()
        Servers.await { (FragmentNavigator.currentFragment as? SolmeBexFragment)?.space == 11L }
    }
}
