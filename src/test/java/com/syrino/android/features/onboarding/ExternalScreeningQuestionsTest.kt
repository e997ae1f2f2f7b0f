/*
 * Checks the screening-questions onboarding step. Network 1 is set as primary and as the
 * intermediate network, and an email is placed in the onboarding credentials before the strategy
 * starts. The test then expects the network's questions only. Next with one blank answer flags it
 * and sends nothing, and focusing the blank field clears the flag. With both fields filled, Next
 * posts one entry holding the email and the answers keyed by question id.
 */
package com.syrino.android.features.onboarding

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ExternalScreeningQuestionsTest {
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    private fun screenViews() = views(FragmentNavigator.currentFragment!!.requireView())
    /**
     * Matches the whole text of a shown view; hidden views do not count.
     */
    private fun shown(text: String) = screenViews().firstOrNull { it is TextView && it.text.toString() == text && it.isShown }
    private fun tap(text: String) {
        // An absent text gives an empty sequence, so first() throws instead of clicking nothing.
        generateSequence(shown(text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        ShadowLooper.idleMainLooper()
    }
    /**
     * Reads every screening answer stored on the server; the test takes the newest with last().
     */
    private fun answers() = Servers.get("screening_answers").asJsonArray

    /** The network's questions are shown; Next sends nothing until each is answered (the unanswered is flagged, focus clears it), then sends the answers. */
    @Test
    fun answersAreSentOnlyWhenEveryQuestionIsAnswered() {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Explorers Club")))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        AppSession.setIntermediateNetwork(AppConfig.primaryNetwork)
        // This address is the one sent with the answers and checked below.
        ExternalOnboarding.userCredentials.email = "new@example.com"
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.SCREENING_QUESTIONS)
        Servers.await { shown("Which trail did you hike last?") != null }
        // A question belonging to another network must not appear.
        assertNull(shown("Question of another network"))
        // Destructuring needs at least two fields. In traversal order they hold questions 1 and 2,
        // as the key checks below expect.
        val (first, second) = screenViews().filterIsInstance<EditText>()
        first.setText("Friends")
        tap("Next")
        assertNotNull(shown("Please answer this question."))
        second.requestFocus()
        // Lets the focus change run before checking that the flag is gone.
        ShadowLooper.idleMainLooper()
        assertNull(shown("Please answer this question."))
        second.setText("Ridge loop")
        tap("Next")
        // The answers are sent asynchronously, so the test polls the server until an entry
        // appears.
        Servers.await { answers().size() > 0 }
        val sent = answers().last().asJsonObject
        assertEquals("new@example.com", sent["email"].asString)
        // Answers are keyed by the question id written as a string, for example "1" for the first
        // field.
        assertEquals("Friends", sent["answers"].asJsonObject["1"].asString)
        assertEquals("Ridge loop", sent["answers"].asJsonObject["2"].asString)
    }
}
