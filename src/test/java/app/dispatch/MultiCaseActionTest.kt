/*
 * Tests MultiCaseAction cases, and the screens that reach them, against a signed-in MainActivity
 * and the fake server. The @Before method restores the saved session, waits for the landing screen
 * and sets member 1 as the current user, so screens shown later are not replaced by the start-up
 * navigation. Most checks find text on screen with shown and press it with tap, polling with
 * Servers.await because loads and clicks finish on later looper passes. Tests that change server
 * data put back what later tests rely on.
 */
package app.dispatch

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalNetworkSearchFragmentModel
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.webui.WebPayload
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import com.syrino.android.ui.dialogs.SmallDialog
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class MultiCaseActionTest {

    private lateinit var activity: MainActivity

    @Before
    fun signIn() {
        Servers.saveSession()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        // Replacing the current user with a fresh User for id 1 gives each test a known user
        // object after the session restore.
        AppSession.currentUser = User.from(UserData(id = 1))
    }

    /**
     * Walks a view tree depth first, returning the root and every descendant.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Returns the first visible TextView whose text equals the string exactly, or null; buttons
     * are included because Button extends TextView.
     */
    private fun shown(text: String) = views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }

    /**
     * Waits for the text to appear before clicking, so a tap on a screen that is still loading
     * does not hit null.
     */
    private fun tap(text: String) {
        Servers.await { shown(text) != null }
        shown(text)!!.performClick()
    }

    /** Another member's profile shows their sections; the own profile offers edit and add prompts (8). */
    @Test
    fun profilesAreBuiltFromTheMember() {
        FragmentNavigator.showFragment(ProfileFragment.createForUser(7))
        Servers.await { shown("Wrote the first compiler.") != null }
        // Each string is also the assertion message, so a failure names the text that was missing.
        listOf("Grace Hopper", "Follow", "Host", "2 followers", "1 following", "About me", "Admiral and teacher.")
            .forEach { assertTrue(it, shown(it) != null) }
        FragmentNavigator.showFragment(ProfileFragment.createForCurrentUser())
        Servers.await { shown("Add a short bio") != null }
        assertTrue(shown("Tell people about yourself") != null)
        tap("Edit profile")
        Servers.await { FragmentNavigator.currentFragment is ProfileEditFragment }
    }

    /** The editor loads the saved links (UserResultConsumer 1); a link row the server could not resolve blocks Save; without errors the links are saved (5). */
    @Test
    fun personalLinksSaveOnlyWithoutErrors() {
        // The link is created on the server first and its id kept, so the saved list can be
        // compared with it at the end.
        val link = Servers.send("POST", "embedded_links", """{"url": "https://example.com/ada", "link_type": "personal_link"}""").asJsonObject["id"]
        Servers.send("PUT", "users/1", """{"personal_embedded_link_ids": [$link]}""")
        val fragment = PersonalLinksEditFragment()
        FragmentNavigator.showFragment(fragment)
        Servers.await { shown("https://example.com/ada") != null }
        // The server's link list is emptied after the editor has loaded, so the final wait passes
        // only if Save writes the link back.
        Servers.send("PUT", "users/1", """{"personal_embedded_link_ids": []}""")
        tap("Add")
        // linkOf gives the link model behind the component at index 1, and the double bang fails
        // the test if there is none; marking it with an error must block Save.
        val row = PersonalLinksEditFragment.linkOf(fragment.listCreator.components[1])!!
        row.hasError = true
        tap("Save")
        assertEquals("Please fix the highlighted items before saving", (ShadowToast.getLatestToast().view as TextView).text)
        row.hasError = false
        tap("Save")
        Servers.await { Servers.get("users/1").asJsonObject["personal_embedded_link_ids"].asJsonArray.size() > 0 }
        assertEquals(link, Servers.get("users/1").asJsonObject["personal_embedded_link_ids"].asJsonArray.single())
    }

    /** The onboarding network search lists the networks whose name holds the term (0). */
    @Test
    fun networkSearchFindsByName() {
        val model = ExternalNetworkSearchFragmentModel(FragmentNavigator.getSubscriptionHandler())
        // Case 0 searches with the bar's term; this partial lowercase term is expected to match
        // exactly one network name.
        MultiCaseAction(0, SearchBarModel().apply { searchTerm = "explor" }, model).run()
        Servers.await { model.leadersList.isNotEmpty() }
        assertEquals("Explorers Club", model.leadersList.single().name)
        // A blank term is expected to empty the list at once, with no server wait.
        MultiCaseAction(0, SearchBarModel().apply { searchTerm = " " }, model).run()
        assertTrue(model.leadersList.isEmpty())
    }

    /** A plan's "about" opens the plan's members list (4). */
    @Test
    fun planAboutOpensItsMembers() {
        // Case 4 takes a title string and the fragment, and that title is then expected on screen.
        MultiCaseAction(4, "Plan members", InternalPlanAboutFragment()).run()
        Servers.await { shown("Plan members") != null }
    }

    /** Delete (account settings) removes the account and signs out (13); accepting the terms releases the popup (14). */
    @Test
    fun deleteAccountAndAcceptTerms() {
        val ada = Servers.get("users/1").toString()
        FragmentNavigator.showFragment(SettingsAccountFragment())
        tap("Delete account")
        tap("Delete")
        Servers.await { AppSession.currentState != 100 }
        assertTrue(AppSession.currentState != 100)
        // The member deleted above is posted back from the JSON read before deletion, so later
        // tests can sign in again.
        Servers.send("POST", "users?network_id=1", ada) // Ada back for the other tests
        // The button starts busy and the popup starts with the terms fragment marked shown, so
        // case 14 has to clear both and let the popup navigate.
        val button = ButtonModel().apply { markBusy() }
        val popup = StrictPrivacyPopup().apply { didShowTOSFragment = true }
        MultiCaseAction(14, button, popup).run()
        assertTrue(popup.canNavigate && !popup.didShowTOSFragment && !button.isBusy)
    }

    /** An event's "filtered calendar" (the else branch) opens the calendar filtered to it and hands on the page's result id. */
    @Test
    fun eventOpensFilteredCalendar() {
        var resultId: String? = null
        // Case 99 is not one of the explicit cases, so it takes the else branch; it receives an
        // event card for event id 3 and a consumer that gets the result id.
        MultiCaseAction(99, EventCard(PostData(event = Event().apply { id = 3 })), MNConsumer<String> { resultId = it }).run()
        Servers.await { FragmentNavigator.currentFragment?.arguments?.get("payload") != null }
        val payload = FragmentNavigator.currentFragment!!.requireArguments().get("payload") as WebPayload
        // The URL is the assertion message, so a failure shows the URL that was actually built.
        assertTrue(payload.targetUrl, payload.targetUrl.endsWith("/calendar/filtered?event_id=3"))
        assertFalse(resultId.isNullOrEmpty())
    }

    /** "save" in a small dialog sets the caller's flag and the dialog's return intent (22). */
    @Test
    fun saveMarksTheDialog() {
        val saved = AtomicBoolean()
        val dialog = SmallDialog()
        // Case 22 receives the flag holder and the dialog; afterwards the flag is set and the
        // dialog's return intent carries save as true.
        MultiCaseAction(22, saved, dialog).run()
        assertTrue(saved.get() && dialog.returnIntent!!.getBooleanExtra("save", false))
    }
}
