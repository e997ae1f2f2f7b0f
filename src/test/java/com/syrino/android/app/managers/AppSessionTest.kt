package com.syrino.android.app.managers

import android.os.Looper
import android.webkit.WebView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppSessionTest {

    /** A saved network and its user token, as an earlier sign-in left them; then the app starts. */
    private fun launchWithSavedSession(token: String): MainActivity {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Old name")))
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to token)))
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The saved session is restored at launch and confirmed with the server (state 100). */
    @Test
    fun launchRestoresTheSavedSession() {
        launchWithSavedSession("tok-ada-restore")
        Servers.await { AppSession.currentState == 100 }
        assertEquals(100, AppSession.currentState)
        assertEquals(Servers.get("networks/1").asJsonObject["name"].asString, Network.current().name)
        assertEquals("tok-ada-restore", AppSession.userToken)
        assertEquals("ada@example.com", User.current().email)
        // The restored session listens to its network's channel.
        Servers.await { Servers.isSubscribed("network-1") }
        assertTrue(Servers.isSubscribed("network-1"))
    }

    /** With no saved token (state 11), a wrong password is refused; the right one signs Ada in (state 100). */
    @Test
    fun signInWithEmailAndPassword() {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Explorers Club")))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppSession.setIntermediateNetwork(AppConfig.primaryNetwork)
        val user = ExternalUserCredentials().apply { email = "ada@example.com"; password = "wrong" }
        var result: AppSessionResult? = null
        AppSession.intermediateSignIn(activity, user) { result = it }
        Servers.await { result != null }
        assertEquals(AppSessionResult.AUTHENTICATION_ERROR, result!!.errorCode)
        user.password = "lovelace"
        result = null
        AppSession.intermediateSignIn(activity, user) { result = it }
        Servers.await { result != null }
        assertEquals(100, AppSession.currentState)
        assertEquals(1L, User.current().id)
        assertTrue(SharedPrefUtil.getString("pref_user_token_v2").contains(AppSession.userToken))
    }

    /** A token the server refuses leaves the session pending; refresh reports the failure. */
    @Test
    fun aRefusedTokenIsNotMadeReady() {
        val activity = launchWithSavedSession("tok-unknown")
        var result: AppSessionResult? = null
        AppSession.refresh(activity) { result = it }
        Servers.await { result != null }
        assertEquals(AppSessionResult.NETWORK_UNAVAILABLE, result!!.errorCode)
        assertEquals(401, result!!.originalError.status)
        assertEquals(1, AppSession.currentState)
    }

    /** A saved token whose user is gone: the user fetch fails (404) and the session waits for a sign-in (state 11). */
    @Test
    fun aSavedTokenWithoutItsUserNeedsSignIn() {
        Servers.start()
        val token = Servers.send("POST", "users?network_id=1", """{"email": "gone@example.com", "password": "x"}""").asJsonObject
        Servers.send("DELETE", "users/${token["user_id"].asLong}", "{}")
        launchWithSavedSession(token["token"].asString)
        Servers.await { AppSession.currentState == 11 }
        assertEquals(11, AppSession.currentState)
    }

    /** At start the app gets an app token for the device, stores it, then applies the configuration. */
    @Test
    fun launchBootsTheApiThenLoadsTheConfiguration() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val stored = { Servers.get("app_tokens").asJsonArray.any { it.asJsonObject["token"].asString == AppConfig.appToken } }
        Servers.await { AppConfig.config != null && stored() }
        assertTrue(stored())
        assertEquals(Servers.get("configurations/android").asJsonObject["report_problem_link"].asString, AppConfig.config!!.reportProblemLink)
    }

    /** Signing out deletes the token on the server, clears the session (state 10) and relaunches onboarding at the chooser. */
    @Test
    fun signOutEndsTheSessionAndShowsTheChooser() {
        val activity = launchWithSavedSession("tok-ada-signout")
        Servers.await { AppSession.currentState == 100 }
        var signedOut: Boolean? = null
        App.signOut(activity) { signedOut = it }
        Servers.await { signedOut != null }
        assertEquals(true, signedOut)
        assertEquals(ExternalOnboardingStrategy.CHOOSER, ExternalOnboarding.navigator.currentStrategy.type)
        Servers.await { FragmentNavigator.currentFragment is ExternalChooserComposeFragment }
        assertEquals(10, AppSession.currentState)
        assertEquals(0L, Network.current().id)
        assertFalse(Servers.get("user_tokens").asJsonArray.any { it.asJsonObject["id"].asString == "tok-ada-signout" })
    }

    /** Single sign-on opens the network's page in a dialog, which a rotation makes again on the same page. */
    @Test
    fun theSsoDialogKeepsItsPageThroughARotation() {
        Servers.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppSession.authorizeSso(ExternalOnboarding.userCredentials, MNString.EMPTY, "https://sso.example/sign-in", MNAction {}, MNConsumer {})
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        val dialog = controller.get().supportFragmentManager.fragments.filterIsInstance<ExternalSSOAuthDialog>().single()
        assertEquals("https://sso.example/sign-in", shadowOf(dialog.requireView() as WebView).lastLoadedUrl)
    }
}
