/*
 * Tests two onboarding click handlers inside a Robolectric MainActivity backed by the fake server:
 * the Skip button of the splash chooser transition and the primary call to action of the
 * password-sent alert. After each step the main looper is idled, so fragment transactions posted
 * by a click have finished before FragmentNavigator.currentFragment is checked. Skip is a Compose
 * element, so it is found and clicked through the semantics tree rather than through a View
 * lookup.
 */
package app.binding

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment
import com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.testing.Servers
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ComponentBindingLambdaTest {

    /**
     * Flattens a semantics tree depth first, each node before its children, so first returns the
     * outermost match.
     */
    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /** The splash transition's Skip moves the strategy on (12); the password-sent alert's Sign in moves its flow on to sign-in (13). */
    @Test
    fun skipMovesOnAndPasswordSentSignsIn() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Starting the REQUEST_NETWORKS strategy first gives Skip a flow to move on; after the
        // click the chooser screen is expected to be current.
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.REQUEST_NETWORKS, ExternalOnboardingScreen.ALERT_NETWORK_LIST)
        val transition = SplashChooserTransitionFragment().also { it.show() }
        ShadowLooper.idleMainLooper()
        // The fragment's root holds the Compose host as its first child; casting that child to
        // ViewRootForTest exposes the semantics owner.
        val root = (transition.requireView() as android.view.ViewGroup).getChildAt(0) as ViewRootForTest
        // Running the OnClick semantics action calls the same handler a tap would; the double bang
        // fails the test if the Skip node has no click action.
        nodes(root.semanticsOwner.rootSemanticsNode).first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Skip" } == true }
            .config[SemanticsActions.OnClick].action!!()
        ShadowLooper.idleMainLooper()
        assertTrue(FragmentNavigator.currentFragment is ExternalChooserComposeFragment)

        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.FORGOT_PASSWORD, ExternalOnboardingScreen.ALERT_PASSWORD_SENT)
        ShadowLooper.idleMainLooper()
        // isSending starts true so that the assertion below can show the click reset it.
        val alert = ExternalAlertPasswordSentFragmentModel(transition).apply { isSending = true }
        alert.primaryCallToActionModel.onClick()
        ShadowLooper.idleMainLooper()
        assertFalse(alert.isSending)
        assertTrue(FragmentNavigator.currentFragment is ExternalSignInFragment)
    }
}
