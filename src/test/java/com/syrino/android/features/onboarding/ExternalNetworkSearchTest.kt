package com.syrino.android.features.onboarding

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ExternalNetworkSearchTest {
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    private fun screenViews() = views(FragmentNavigator.currentFragment!!.requireView())
    private fun shown(text: String) = screenViews().firstOrNull { it is TextView && it.text.toString() == text && it.isShown }
    private fun fields() = screenViews().filterIsInstance<EditText>()
    private fun tap(text: String) {
        Servers.await { shown(text) != null }
        generateSequence(shown(text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun networkName() = Servers.get("networks/1").asJsonObject["name"].asString // renamed by some earlier tests

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /** From a signed-out start: the chooser's Discover, "expl" typed in the search, Explorers Club picked. */
    private fun findExplorersClub() {
        Servers.start()
        AppSession.currentNetwork = Network.EMPTY // as at a fresh start: an earlier test's session is gone
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ExternalOnboarding.getHandler().clearSession()
        Servers.await { FragmentNavigator.currentFragment is ExternalChooserComposeFragment }
        val root = views(FragmentNavigator.currentFragment!!.requireView()).firstNotNullOf { it as? ViewRootForTest }
        nodes(root.semanticsOwner.rootSemanticsNode).first { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Discover networks" } == true
        }.config[SemanticsActions.OnClick].action!!()
        ShadowLooper.idleMainLooper()
        fields().single().setText("expl")
        tap(networkName())
        Servers.await { shown("New here? Sign up") != null }
    }

    /**
     * Network search: the member found by search signs in (OnboardingConsumer 17, 19; NETWORK_SIGN_IN) and lands in the network.
     * The sign-in step offers no footer Next; its Back returns to the search, where the network is picked again; once in
     * (DispatchRunnable 16), the onboarding no longer holds the typed password.
     */
    @Test
    fun searchedNetworkSignInLandsInTheNetwork() {
        findExplorersClub()
        assertTrue(shown("Next") == null)
        tap("Back")
        tap(networkName())
        Servers.await { shown("New here? Sign up") != null }
        val (email, password) = fields()
        email.setText("ada@example.com")
        password.setText("lovelace")
        tap("Sign in")
        Servers.awaitLanding()
        assertEquals(1L, AppSession.currentNetwork.id)
        assertEquals("ada@example.com", User.current().email)
        assertEquals("", ExternalOnboarding.userCredentials.password)
    }

    /**
     * The sign-up step (OnboardingConsumer 13, SwitchedAction's sign-up branch): a new address makes the account and signs it in.
     * Then the photo step: its button (DispatchConsumer 20) or the avatar (19) asks the camera app, whose photo becomes the avatar
     * (the button turns to Delete, Skip to Next); Delete clears it; Next enters the network.
     */
    @Test
    fun signUpMakesTheAccountAndSignsIn() {
        findExplorersClub()
        tap("New here? Sign up")
        val (email, password) = fields()
        email.requestFocus()
        ShadowLooper.idleMainLooper()
        assertTrue(shown("Your account will be made in ${networkName()}.") == null)
        val address = "new${System.nanoTime()}@example.com"
        email.setText(address)
        password.setText("secret")
        tap("Sign up")
        val activity = MBApplication.getMainActivity()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val avatarUrl = { Servers.get("users").asJsonArray.map { it.asJsonObject }.single { it["email"].asString == address }["avatar_url"]?.asString.orEmpty() }
        val takePhoto = { tap: () -> Unit ->
            tap()
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)))
            Servers.await { shown("Delete photo") != null && shown("Next") != null && avatarUrl().isNotEmpty() }
        }
        takePhoto { tap("Add a photo") }
        tap("Delete photo")
        Servers.await { shown("Add a photo") != null && shown("Skip") != null && avatarUrl().isEmpty() }
        takePhoto { generateSequence(screenViews().first { it is ImageView }) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() }
        tap("Next")
        Servers.awaitLanding()
        assertEquals(address, User.current().email)
        assertEquals(100, AppSession.currentState)
    }

    /** Membership status: a restored non-member is shown the membership steps (OnboardingCallback 16) and can go on to a plan. */
    @Test
    fun restoredNonMemberSeesTheMembershipStatus() {
        Servers.start()
        val address = "visitor${System.nanoTime()}@example.com"
        val token = Servers.send("POST", "users?network_id=1", """{"email":"$address","password":"x"}""").asJsonObject["token"].asString
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Explorers Club")))
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to token)))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.await { shown("Your membership in ${networkName()}") != null }
        assertNotNull(shown("Signed in as $address"))
        tap("Choose a plan")
        assertTrue(FragmentNavigator.currentFragment is ExternalPlanSelectionFragment)
    }
}
