/*
 * Drives the email sign-in step end to end under Robolectric. It picks the primary network,
 * launches the main activity, clears the member, registers a deep link and starts the sign-in
 * strategy on the intermediate network. Fields are found by walking the current fragment's view
 * tree and typed into. The form is submitted first by the keyboard's Done action and then by the
 * button. The test then checks the refusal, the opened link, the landing fragment, the session
 * state and the signed-in email.
 */
package com.syrino.android.features.onboarding

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ExternalSignInTest {
    /**
     * Lists v and then every descendant, depth first in child order; a view that is not a group
     * yields just itself, so a layout holding two fields gives [layout, field1, field2].
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    /**
     * Walks afresh on each call, so views created after navigation are found; throws if there is
     * no current fragment or it has no view yet.
     */
    private fun screenViews() = views(FragmentNavigator.currentFragment!!.requireView())

    /**
     * On the sign-in step, a wrong password is refused under the email field; the right one signs in and enters the network,
     * where a link that waited for the session opens (AppActionRunner 11).
     */
    @Test
    fun signInWithEmailAndPasswordEntersTheNetwork() {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Explorers Club")))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        AppSession.currentUser = User.empty() // as at a fresh start: no member until sign-in
        val opened = mutableListOf<DeepLinkResult>()
        // Registered while no one is signed in; the consumer records each result, and the checks
        // after sign-in expect exactly one, a success, since single() throws on any other count.
        DeepLinkManager.handleLink("https://syrino.com/spaces/1/spaces/1", MNConsumer { opened.add(it) })
        AppSession.setIntermediateNetwork(AppConfig.primaryNetwork)
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.SIGN_IN)
        // Runs queued main-thread work so the sign-in fragment's view exists before it is
        // searched.
        ShadowLooper.idleMainLooper()
        // The first two EditTexts in tree order are taken as email and password; fewer than two
        // throws.
        val (email, password) = screenViews().filterIsInstance<EditText>()
        // A Button is a TextView, so the button is matched here by its exact label.
        val signIn = screenViews().first { it is TextView && it.text.toString() == "Sign in" }
        email.setText("ada@example.com")
        assertFalse(signIn.isEnabled)
        password.setText("wrong")
        // Submits through the keyboard's Done action rather than the button, so the editor-action
        // path is what meets the wrong password.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Waits for an error text: a shown, non-empty TextView with the same parent as the email
        // field; the email field itself is excluded because an EditText is also a TextView and
        // already holds the address.
        Servers.await { screenViews().any { it is TextView && it.isShown && it.text.isNotEmpty() && it.parent == email.parent && it != email } }
        // The refused password is not kept in the shared credentials.
        assertEquals("", ExternalOnboarding.userCredentials.password)
        password.setText("lovelace")
        signIn.performClick()
        Servers.await { opened.isNotEmpty() }
        assertTrue(opened.single().isSuccess)
        assertTrue(FragmentNavigator.currentFragment is SolmeBexFragment)
        assertEquals(100, AppSession.currentState)
        assertEquals("ada@example.com", User.current().email)
        assertTrue(ExternalOnboarding.navigator.previousPrimeStrategyType.isSignInStrategy)
    }
}
