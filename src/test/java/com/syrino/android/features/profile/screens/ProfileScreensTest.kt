package com.syrino.android.features.profile.screens

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.events.TogglePrivateChatEvent
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.testing.Servers
import com.syrino.android.ui.components.semantics.SemanticIconId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {

    private lateinit var activity: MainActivity

    /** Ada (user 1) is signed in to network 1 and the app has started. */
    @Before
    fun signIn() {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Net")))
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to "tok-ada-restore")))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        AppSession.currentUser = User.from(UserData(id = 1))
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun shown(text: String): TextView? = views(activity.window.decorView)
        .filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }

    private fun awaitShown(text: String): TextView {
        var view: TextView? = null
        Servers.await { shown(text)?.also { view = it } != null }
        return view ?: throw AssertionError("\"$text\" is not shown")
    }

    private fun tap(text: String) = awaitShown(text).performClick()

    /** A member's profile loads from the server; Follow saves the follow and the button says so. */
    @Test
    fun followAMemberFromTheirProfile() {
        FragmentNavigator.showFragment(ProfileFragment.createForUser(7))
        tap("Follow")
        awaitShown("Following")
        assertEquals(7L, Servers.get("users/1").asJsonObject["followed_user_ids"].asJsonArray.single().asLong)
        tap("Following")
        awaitShown("Follow")
        assertTrue(Servers.get("users/1").asJsonObject["followed_user_ids"].asJsonArray.isEmpty)
        // With the seed's similarities flag, "Show similarities" says what the two share: Ada's primary segment is Grace's.
        tap("Show similarities")
        awaitShown("What you have in common with Grace")
        Servers.await { views(activity.window.decorView).any { it is TextView && it.isShown && "You are both in Early Bird." in it.text } }
    }

    /** The texts the Compose views on the screen show, once a frame has passed (Compose state and layout). */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun composeTexts(): List<String> {
        Snapshot.sendApplyNotifications()
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        val roots = views(activity.window.decorView).filterIsInstance<ViewRootForTest>().onEach { it.measureAndLayoutForTest() }
        return roots.flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
    }

    /**
     * With private chat on in the network, a member's profile offers Chat, which opens the pair chat with
     * them, titled with their name. With no chat yet, an empty Send sends nothing; the first message makes the
     * chat on the server and shows under the sender's name; the chat list and the profile open it again, and the
     * next message goes into it.
     */
    @Test
    fun chatWithAMemberFromTheirProfile() {
        FragmentNavigator.showFragment(ProfileFragment.createForUser(7))
        awaitShown("Chat")
        // Private chat switched off for the network hides the button; switched on again, it shows.
        MBApplication.scope.launch { MBApplication.eventBus.send(TogglePrivateChatEvent(false)) }
        Servers.await { shown("Chat") == null }
        MBApplication.scope.launch { MBApplication.eventBus.send(TogglePrivateChatEvent(true)) }
        tap("Chat")
        Servers.await { FragmentNavigator.currentFragment is PairConversationDetailFragment }
        val chat = { (FragmentNavigator.currentFragment as? PairConversationDetailFragment)?.conversation }
        awaitShown("Grace Hopper")
        val sent = Servers.get("messages").asJsonArray.size()
        val send = { text: String -> views(activity.window.decorView).filterIsInstance<EditText>().single().setText(text); tap("Send") }
        send("")
        send("Hello Grace")
        Servers.await { chat()?.isNew() == false && composeTexts().containsAll(listOf("Hello Grace", "Ada Lovelace")) }
        assertEquals(sent + 1, Servers.get("messages").asJsonArray.size())
        val id = chat()!!.id
        DeepLinkManager.handleLink("https://syrino.example/spaces/1/conversations") {}
        Servers.await { chat() == null }
        var row: View = awaitShown("You: Hello Grace") // the chat list's row of the new chat
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        Servers.await { chat()?.id == id && composeTexts().containsAll(listOf("Hello Grace", "Ada Lovelace")) }
        send("Again")
        Servers.await { Servers.get("messages?conversation_id=$id").asJsonArray.size() == 2 }
        FragmentNavigator.showFragment(ProfileFragment.createForUser(7))
        tap("Chat")
        Servers.await { chat()?.id == id && composeTexts().containsAll(listOf("Hello Grace", "Again")) }
        Servers.get("messages?conversation_id=$id").asJsonArray.forEach { Servers.send("DELETE", "messages/${it.asJsonObject["id"]}", "") }
        Servers.send("DELETE", "conversations/$id", "")
    }

    /** The signed-in member's own profile link opens her profile. */
    @Test
    fun theMembersOwnProfileLinkOpensIt() {
        DeepLinkManager.handleLink("https://syrino.example/spaces/1/members/1") {}
        awaitShown("Ada Lovelace")
        assertTrue(FragmentNavigator.currentFragment is ProfileFragment)
    }

    /** The settings' "Edit profile" row opens the editor, whose location row opens the picker (ProfileEditTask 1). */
    @Test
    fun theEditorFromSettingsOpensTheLocationPicker() {
        SettingsRootFragment().show()
        tap("Edit profile")
        tap("Choose your location")
        Servers.await { FragmentNavigator.currentFragment is SearchLocationFragment }
    }

    /** The own profile's location row (the seed's LOCATION flag) opens the editor at the picker; the chosen place is saved with Save. */
    @Test
    fun pickAndSaveALocation() {
        FragmentNavigator.showFragment(ProfileFragment.createForCurrentUser())
        tap(Servers.get("users/1").asJsonObject["location"].asString)
        Servers.await { views(activity.window.decorView).any { it is EditText } }
        assertTrue(FragmentNavigator.currentFragment is SearchLocationFragment)
        views(activity.window.decorView).filterIsInstance<EditText>().single().setText("ber")
        // Only the places matching the term are listed.
        Servers.await { shown("Bern, Switzerland") != null && shown("Paris, France") == null }
        assertNull(shown("Paris, France"))
        tap("Berlin, Germany")
        awaitShown("Berlin, Germany")
        assertTrue(FragmentNavigator.currentFragment is ProfileEditFragment)
        tap("Save")
        Servers.await { Servers.get("users/1").asJsonObject["location"]?.asString == "Berlin, Germany" }
        assertEquals("Berlin, Germany", Servers.get("users/1").asJsonObject["location"].asString)
        assertEquals(52.52, Servers.get("users/1").asJsonObject["latitude"].asDouble, 0.001)
    }

    /** A picker that saves on the server commits the chosen place, then closes itself (SwitchAction 5). */
    @Test
    fun aSavingPickerCommitsThenCloses() {
        ProfileEditFragment.create().show()
        awaitShown("Save")
        SearchLocationFragment.create(true).show()
        Servers.await { views(activity.window.decorView).any { it is EditText } }
        views(activity.window.decorView).filterIsInstance<EditText>().single().setText("ber")
        // Once only the term's places are listed, the row takes the tap.
        Servers.await { shown("Bern, Switzerland") != null && shown("Paris, France") == null }
        assertTrue(awaitShown("Bern, Switzerland").performClick())
        Servers.await { FragmentNavigator.currentFragment is ProfileEditFragment }
        assertEquals("Bern, Switzerland", Servers.get("users/1").asJsonObject["location"].asString)
    }

    /** The editor's back button (ScreenAction 0) returns to the profile under it. */
    @Test
    fun theEditorsBackButtonReturnsToTheProfile() {
        FragmentNavigator.showFragment(ProfileFragment.createForUser(7))
        awaitShown("Follow")
        FragmentNavigator.showFragment(ProfileEditFragment.create())
        awaitShown("Save")
        FragmentNavigator.currentFragment!!.requireView().findViewById<ViewGroup>(R.id.title_primary_left).getChildAt(0).performClick()
        Servers.await { FragmentNavigator.currentFragment is ProfileFragment }
        assertTrue(FragmentNavigator.currentFragment is ProfileFragment)
    }

    /** A past-due Apple subscription is managed on Apple's page; any other opens billing info behind a loading dialog. */
    @Test
    fun managingTheSubscriptionFollowsWhereItWasBought() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        AppSession.currentUser = User.from(UserData(id = 1, pastDueSubscriptionApple = true))
        ScreenAction.SettingsBaseFragmentManageSubscription.run()
        assertEquals("https://apps.apple.com/account/subscriptions", app.nextStartedActivity.dataString)
        AppSession.currentUser = User.from(UserData(id = 1))
        ScreenAction.SettingsBaseFragmentManageSubscription.run()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        Servers.await { !ShadowDialog.getLatestDialog().isShowing }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(app.nextStartedActivity)
    }

    /**
     * A member's referred members open their list (BundleActionRunnable 1); coming back reloads the
     * profile with its details (ProfileFragmentRefresher: DeferredActionConsumer's last kind); the
     * badge bar of a member with more segments ends in a chevron opening them all (WellaToItemContent).
     */
    @Test
    fun referralsReloadAndTheBadgeBarsChevron() {
        Servers.send("PUT", "members/7", """{"referred_members": [{"id": 9, "first_name": "Edsger", "last_name": "Dijkstra"}],
            "badge_custom_field": {"title": "Cohorts", "total_memberships": 20, "segments": [{"id": 1, "avatar_url": ""}]}}""")
        FragmentNavigator.showFragment(ProfileFragment.createForUser(7))
        tap("Referred members")
        awaitShown("Edsger Dijkstra")
        assertTrue(FragmentNavigator.currentFragment is GeneralMembersListFragment)
        Servers.send("PUT", "members/7", """{"mini_bio": "Found the first bug."}""")
        FragmentNavigator.handleBackPressed()
        awaitShown("Found the first bug.")

        val compose = views(FragmentNavigator.currentFragment!!.requireView()).filterIsInstance<ViewRootForTest>().single()
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        val chevron = nodes(compose.semanticsOwner.unmergedRootSemanticsNode).single { it.config.getOrNull(SemanticsActions.OnClick) != null }
        assertEquals(R.drawable.chevron_forward_24, nodes(chevron).firstNotNullOf { it.config.getOrNull(SemanticIconId) })
        chevron.config[SemanticsActions.OnClick].action!!()
        awaitShown("Cohorts")
        assertTrue(FragmentNavigator.currentFragment is GeneralMembersListFragment)
    }
}
