package com.syrino.android.features.onboarding

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.Gson
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryAdapter
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment
import com.syrino.android.features.onboarding.external.screens.ExternalAlertNetworkListSentFragment
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ExternalOnboardingTest {
    private val navigator get() = ExternalOnboarding.navigator

    private fun launch(token: String? = null): MainActivity {
        Servers.start()
        if (token != null) {
            AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Hiking Club")))
            SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to token)))
        }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    private fun screen() = FragmentNavigator.currentFragment!!
    private fun shown(text: String) = views(screen().requireView()).firstOrNull { it is TextView && it.text.toString() == text && it.isShown }
    private fun tap(text: String) {
        generateSequence(shown(text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
    private fun tapNode(text: String) {
        val root = views(screen().requireView()).firstNotNullOf { it as? ViewRootForTest }
        nodes(root.semanticsOwner.rootSemanticsNode).first { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && node.config.getOrNull(SemanticsActions.OnClick) != null
        }.config[SemanticsActions.OnClick].action!!()
        ShadowLooper.idleMainLooper()
    }

    private fun fill(vararg texts: String) = views(screen().requireView()).filterIsInstance<EditText>().zip(texts).forEach { (f, t) -> f.setText(t) }

    private fun type(text: String) {
        views(screen().requireView()).filterIsInstance<EditText>().first().setText(text)
        ShadowLooper.idleMainLooper()
    }

    /**
     * The network-list request: the chooser's sign-in asks for an address (an empty one is refused
     * under the field, DispatchConsumer 8), sends the request to the API, then shows "email sent", whose OK
     * returns to the chooser. The web page of network creation still opens (its setting is off).
     */
    @Test
    fun chooserSignInSendsTheNetworkListToTheAddressGiven() {
        launch()
        navigator.beginChooser()
        ShadowLooper.idleMainLooper()
        tapNode("Sign in")
        assertTrue(screen() is ExternalNetworkListPromptFragment)
        type("")
        tap("Next")
        assertNotNull(shown("Please enter a valid email address."))
        assertTrue(screen() is ExternalNetworkListPromptFragment)
        type("grace@example.com")
        tap("Next")
        Servers.await { screen() is ExternalAlertNetworkListSentFragment }
        assertTrue(Servers.get("network_list_requests").asJsonArray.any { it.asJsonObject["email"].asString == "grace@example.com" })
        listOf("Email sent", "1.", "Open the email we sent you.", "3.", "Need help? Contact support →").forEach { assertNotNull(it, shown(it)) }
        tap("Okay")
        assertTrue(screen() is ExternalChooserComposeFragment)
        assertEquals(ExternalOnboardingStrategy.REQUEST_NETWORKS, navigator.previousPrimeStrategyType)
        WebUiNavigator.createNetwork().show()
        ShadowLooper.idleMainLooper()
        assertTrue(screen() is WebFragment)
    }

    /**
     * Create a network: the chooser's create runs the native steps: the owner's email and password (the
     * sign-up form; a registration without them is refused with the server's message), the categories the API
     * offers (DispatchConsumer 6), ticking one turns Skip into Next, then the name, whose Next creates the network
     * (DispatchConsumer 9) and signs its owner in (then the owner's photo step, skipped), who can sign in with them later. Back (the footer's or the device's) leaves the flow on the step shown.
     */
    @Test
    fun createNetworkPicksACategoryNamesItAndEntersIt() {
        val activity = launch()
        ExternalOnboarding.getHandler().clearSession()
        navigator.beginChooser()
        ShadowLooper.idleMainLooper()
        tapNode("Create a network")
        assertNotNull(shown("This account will own the network you create."))
        tap("Sign up")
        Servers.await { shown("Outdoors") != null }
        tap("Skip")
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        type("Trail Runners")
        tap("Next")
        val dialog = { views(ShadowDialog.getLatestDialog().window!!.decorView) }
        Servers.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(dialog().any { it is TextView && it.text.toString() == "The network's owner needs an email and a password" })
        generateSequence(dialog().first { it is TextView && it.text.toString() == "Okay" }) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        tap("Back")
        Servers.await { shown("Outdoors") != null }
        activity.onBackPressedDispatcher.onBackPressed() // the device's Back
        ShadowLooper.idleMainLooper()
        val (address, name) = "owner${System.nanoTime()}@example.com" to "Trail Runners ${System.nanoTime()}"
        fill(address, "trails")
        tap("Sign up")
        Servers.await { shown("Outdoors") != null }
        (shown("Outdoors") as CheckBox).performClick()
        ShadowLooper.idleMainLooper()
        tap("Next")
        assertTrue(screen() is ExternalNetworkNameFragment)
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        type(name)
        tap("Next")
        Servers.await { screen() is ExternalProfilePhotoFragment }
        tap("Skip")
        Servers.await { screen() is MainContainerFragment }
        assertEquals(name, AppSession.currentNetwork.name)
        assertTrue(AppSession.isLoggedIn)
        val network = Servers.get("networks/${AppSession.currentNetwork.id}").asJsonObject
        assertTrue(network["categories"].toString().contains("Outdoors"))
        val owner = Servers.get("users/${network["host_id"].asLong}").asJsonObject
        assertEquals(address, owner["email"].asString)
        // Later, from a fresh install, the owner finds the network and signs in with that email and password.
        listOf("pref_user_token_v2", "pref_saved_networks").forEach(SharedPrefUtil::removeValue)
        AppSession.currentNetwork = Network.EMPTY
        launch()
        Servers.await { screen() is ExternalChooserComposeFragment }
        tapNode("Discover networks")
        type(name.substringAfter("Runners "))
        Servers.await { shown(name) != null }
        tap(name)
        Servers.await { shown("New here? Sign up") != null }
        fill(address, "trails")
        tap("Sign in")
        Servers.await { screen() is MainContainerFragment }
        assertEquals(name, AppSession.currentNetwork.name)
    }

    /** Creating a network, "Have an account? Sign in": Ada signs in, goes on to the categories and name, and owns the network made. */
    @Test
    fun createNetworkSignInMakesANetworkTheAccountOwns() {
        launch()
        ExternalOnboarding.getHandler().clearSession()
        navigator.beginChooser()
        ShadowLooper.idleMainLooper()
        tapNode("Create a network")
        tap("Have an account? Sign in")
        fill("ada@example.com", "lovelace")
        tap("Sign in")
        Servers.await { shown("Outdoors") != null }
        tap("Skip")
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        val name = "Ada's Circle ${System.nanoTime()}"
        type(name)
        tap("Next")
        Servers.await { screen() is ExternalProfilePhotoFragment }
        tap("Next")
        Servers.await { screen() is MainContainerFragment }
        assertEquals(name, AppSession.currentNetwork.name)
        val network = Servers.get("networks/${AppSession.currentNetwork.id}").asJsonObject
        assertEquals("ada@example.com", Servers.get("users/${network["host_id"].asLong}").asJsonObject["email"].asString)
    }

    /** Payment success thanks by plan kind, then the curtain rises while the session is made ready, then the network. */
    @Test
    fun paymentSuccessThenRaiseCurtainEntersTheNetwork() {
        launch("tok-ada-restore")
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        ExternalOnboarding.userCredentials.plan = Gson().fromJson("""{"id":81,"is_token_gated":true}""", PlanData::class.java)
        navigator.beginStrategy(ExternalOnboardingStrategy.PAYMENT)
        ShadowLooper.idleMainLooper()
        assertNotNull(shown("Thank you for joining!"))
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS)
        Servers.await { screen() is MainContainerFragment }
        assertEquals(ExternalOnboardingStrategy.PAYMENT, navigator.previousPrimeStrategyType)
        assertEquals(ExternalOnboardingStrategy.NONE, navigator.currentStrategy.type)
    }

    /** Delete account from its alert removes the member on the server, then onboarding restarts at the chooser. */
    @Test
    fun deleteAccountAlertRemovesTheMemberAndReturnsToTheChooser() {
        Servers.start()
        val token = Servers.send("POST", "users?network_id=1", """{"email":"leaving@example.com","password":"x"}""").asJsonObject
        launch(token["token"].asString)
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
        ShadowLooper.idleMainLooper()
        assertNotNull(shown("Delete your account?"))
        tap("Delete")
        Servers.await { screen() is ExternalChooserComposeFragment }
        assertFalse(Servers.get("users").asJsonArray.any { it.asJsonObject["id"] == token["user_id"] })
    }

    /**
     * SwitchedAction 26: creating a network opens (after the owner's form) the category list, whose Skip leads to the name
     * step; DispatchRunnable 14: that step opens with Next hidden and fades it in after half a second.
     */
    @Test
    fun networkNameStepFadesInNext() {
        launch()
        navigator.beginNetworkCreate()
        ShadowLooper.idleMainLooper()
        tap("Sign up")
        assertTrue((screen() as ExternalNetworkCategoryFragment).recyclerComponent.model.adapter is ExternalNetworkCategoryAdapter)
        tap("Skip")
        val footer = (screen() as ExternalNetworkNameFragment).viewModel.footerModel!!
        assertFalse(footer.isNextButtonVisible)
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertTrue(footer.isNextButtonVisible)
    }
}
