/*
 * Covers a wallet confirmation screen, a list of rows created by the user, and two ways of signing
 * out, each in a Robolectric MainActivity backed by the test server. Both sign-out tests use
 * startSignedIn, which stores a freshly issued token before building the activity, so the app
 * starts with it. Each sign-out is checked locally through AppSession.isLoggedIn and on the server
 * by the token's absence from user_tokens. The privacy test changes user 1 on the server and
 * restores it in finally.
 */
package com.syrino.android.features.profile

import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.profile.screens.SwitchActionConsumer
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.testing.Servers
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.TalteNorComponent
import com.syrino.android.ui.components.TalteNorModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SwitchActionConsumerTest {

    @Test
    fun onlyAWalletHoldingTheTokenGoesOnAndTheListCreatorStopsAtItsLimit() {
        Servers.start()
        val parent = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<ViewGroup>(android.R.id.content)
        // The fragment is shown without a navigator call, so the test waits until its view has
        // been created before tapping into it.
        val confirm = ExternalWalletConfirmationFragment().also { it.show() }
        Servers.await { confirm.view != null }
        var continued = 0
        // Confirm with a wallet that lacks the token: access is refused with an error.
        ExternalOnboarding.userCredentials.selectedWallet = Wallet("0xb0b")
        ((confirm.requireView() as ViewGroup).getChildAt(0)).performClick()
        // The refusal surfaces as a dialog; ShadowDialog returns the latest one shown.
        Servers.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ExternalOnboarding.userCredentials.selectedWallet = Wallet("0xa11ce")
        SwitchActionConsumer(confirm, 19).accept(MNAction { continued++ })
        Servers.await { continued == 1 }
        assertEquals(1, continued)

        var adds = 0
        val model = ListCreatorContainerModel().apply {
            maxSize = 2
            onNewButtonClicked = MNAction { adds++ }
            createRow = { HorizontalSplitContainerComponent(HorizontalSplitContainerModel()).apply { leftComponent = TalteNorComponent(TalteNorModel()) } }
        }
        val list = ListCreatorContainerComponent(model).also { parent.addView(it.createView(parent)) }
        // The last component is the add control, clicked three times: the rows grow only to the
        // limit of 2, while onNewButtonClicked runs on every click, giving 2 items and 3 calls.
        repeat(3) { list.components.last().rootView.performClick() }
        assertEquals(2, list.countItems())
        assertEquals(3, adds)
        // SwitchAction 18: the newest row's field took the cursor.
        assertTrue(((list.components[1] as HorizontalSplitContainerComponent).leftComponent as TalteNorComponent).inputEditText.hasFocus())
    }

    /** Ada signs in afresh (a token of her own, as sign-out deletes it) and the app starts with it. */
    private fun startSignedIn(): Pair<MainActivity, String> {
        Servers.start()
        val token = Servers.send("POST", "user_tokens?network_id=1", """{"email": "ada@example.com", "password": "lovelace"}""").asJsonObject["token"].asString
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Net")))
        // The token is stored as a JSON map from network id to token, under the id of the primary
        // network set just above, so the app finds it at start.
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to token)))
        return Robolectric.buildActivity(MainActivity::class.java).setup().get() to token
    }

    /** The strict-privacy popup shown at start signs the member out with its button, then closes (17). */
    @Test
    fun theStrictPrivacyPopupSignsOut() {
        // The server is started here, before startSignedIn, so user 1 can be marked as not having
        // accepted strict privacy before the app starts and shows the popup.
        Servers.start()
        Servers.send("PUT", "users/1", """{"strict_privacy_accepted": false}""")
        try {
            val (activity, token) = startSignedIn()
            // The popup is looked up by tag on each call, because it is removed once closed; null
            // then means it has gone.
            val popup = { activity.supportFragmentManager.findFragmentByTag("StrictPrivacyPopup") as StrictPrivacyPopup? }
            Servers.await { popup()?.view != null }
            (popup()!!.requireView() as ViewGroup).getChildAt(0).performClick()
            Servers.await { popup() == null && !AppSession.isLoggedIn }
            // The token can only be gone from the server's list if signing out reached the server,
            // not just cleared the local session.
            assertFalse(Servers.get("user_tokens").toString().contains(token))
        } finally {
            Servers.send("PUT", "users/1", """{"strict_privacy_accepted": true}""")
        }
    }

    /** The settings menu's Sign out ends the session on the server (15). */
    @Test
    fun theSettingsMenuSignsOut() {
        val token = startSignedIn().second
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        val settings = SettingsRootFragment().also { it.show() }
        Servers.await { settings.view != null }
        // In the settings root, the view with id button is the Sign out control.
        settings.requireView().findViewById<View>(R.id.button).performClick()
        Servers.await { !AppSession.isLoggedIn }
        assertFalse(Servers.get("user_tokens").toString().contains(token))
    }
}
