/*
 * Drives the settings screens inside a full MainActivity against the test servers. Each test opens
 * rows and checks the screen, intent, clipboard or server record that the row leads to. Most tests
 * start the servers or restore a session, build the activity and wait for landing before showing a
 * screen, since a screen shown during the start can be popped. clickRow and views are shared
 * helpers. Several tests set changed server records back afterwards, and the notification test
 * does so in a finally block.
 */
package com.syrino.android.features.settings

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import org.robolectric.shadows.ShadowDialog
import com.syrino.android.testing.Servers
import com.syrino.android.ui.views.LabelSwitchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    /**
     * Requires the current fragment to be SettingsRootFragment with a ViewGroup root. Only its
     * direct children are searched, and the first TextView whose text equals the resolved string
     * is clicked. If no row matches, first throws NoSuchElementException.
     */
    private fun MainActivity.clickRow(text: Int) {
        val root = FragmentNavigator.currentFragment as SettingsRootFragment
        val list = root.requireView() as android.view.ViewGroup
        (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<TextView>().first { it.text == getString(text) }.performClick()
        Servers.await { true }
    }

    /** The drawer's personal settings open the settings menu; its rows open screens, legal pages, help and app settings. */
    @Test
    fun settingsRowsOpenTheirScreensAndPages() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.openDrawer(false)
        // Calls the personal settings handler from the drawer view model's state directly rather
        // than tapping a drawer view.
        ViewModelProvider(activity)[NavigationDrawerViewModel::class.java].state.personalSettingsClickHandler()
        Servers.await { FragmentNavigator.currentFragment is SettingsRootFragment }
        activity.clickRow(R.string.settings_privacy_policy)
        // nextStartedActivity removes the intent from the application's queue, so each later row
        // check reads the intent that its own row started.
        val opened: Intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(activity.getString(R.string.privacy_policy_link), opened.data.toString())
        // Help (ScreenAction 23) opens the help page, App settings (28) the app's system settings.
        activity.clickRow(R.string.settings_help)
        assertEquals(activity.getString(R.string.help_page_link), shadowOf(activity.application).nextStartedActivity.data.toString())
        activity.clickRow(R.string.settings_app_settings)
        // App settings is checked only by the action of the system app details screen.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity.application).nextStartedActivity.action)
        activity.clickRow(R.string.settings_account)
        Servers.await { FragmentNavigator.currentFragment is SettingsAccountFragment }
        // Back returns to the settings menu, which clickRow needs as the current fragment.
        FragmentNavigator.handleBackPressed()
        Servers.await { FragmentNavigator.currentFragment is SettingsRootFragment }
        activity.clickRow(R.string.settings_purchases)
        Servers.await { FragmentNavigator.currentFragment is SettingsPurchasesFragment }
        assertTrue(FragmentNavigator.currentFragment is SettingsPurchasesFragment)
    }

    /** Invite people shows the network's invite link: Copy puts it on the clipboard, Share offers it to the share sheet. */
    @Test
    fun inviteShowsTheInviteLinkToCopyAndShare() {
        Servers.saveSession()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        // The menu is shown only after landing so that the app's start does not pop it.
        SettingsRootFragment().show()
        Servers.await { FragmentNavigator.currentFragment is SettingsRootFragment }
        activity.clickRow(R.string.settings_invite)
        // The exact invite link the test servers are expected to provide; it is matched against
        // shown text and clipboard content.
        val link = "https://explorers.example.com/join/ada-1"
        // This local tap matches exact text without checking visibility and clicks the first match
        // in the current fragment.
        fun tap(text: String) = views(FragmentNavigator.currentFragment!!.requireView()).first { it is TextView && it.text == text }.performClick()
        Servers.await { FragmentNavigator.currentFragment is InviteFragment && views(FragmentNavigator.currentFragment!!.requireView()).any { it is TextView && it.text == link } }
        tap("Copy")
        assertEquals(link, activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        tap("Share")
        // Share starts its activity from the activity itself, so the test polls the activity's
        // shadow, not the application's.
        Servers.await { shadowOf(activity).peekNextStartedActivity() != null }
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does; the link
        // is in that inner intent's EXTRA_TEXT.
        assertEquals(link, shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** Editing the first name in account settings saves it on the server and shows it. */
    @Test
    fun editingASettingsFieldSavesIt() {
        Servers.start()
        // Setting network 1 and storing a token for user 1 lets the activity start already signed
        // in.
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Explorers Club")))
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to "tok-ada-restore")))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        SettingsAccountFragment().show()
        Servers.await { FragmentNavigator.currentFragment is SettingsAccountFragment }
        val view = FragmentNavigator.currentFragment!!.requireView()
        // Edit opens the input; the text is set on the EditText directly and then saved.
        view.findViewById<Button>(R.id.edit_button).performClick()
        view.findViewById<EditText>(R.id.input_edit).setText("Augusta")
        view.findViewById<Button>(R.id.save_button).performClick()
        // The server update and the input hiding are awaited separately; value_text is read only
        // after the editor has closed.
        Servers.await { Servers.get("users/1").asJsonObject["first_name"]?.asString == "Augusta" }
        Servers.await { view.findViewById<View>(R.id.input_edit).visibility == View.GONE }
        assertEquals("Augusta", view.findViewById<TextView>(R.id.value_text).text.toString())
    }

    /** SwitchActionConsumer 7: account settings' "Sync account" brings the member's data afresh from the server. */
    @Test
    fun syncingTheAccountFetchesTheMemberAfresh() {
        Servers.saveSession()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        SettingsAccountFragment().show()
        Servers.await { FragmentNavigator.currentFragment is SettingsAccountFragment }
        // Only the server's copy changes, so the app's user stays out of date until the sync runs.
        Servers.send("PUT", "users/1", """{"last_name": "King"}""")
        // views lists parents before children, so this picks the outermost clickable view whose
        // subtree has the "Sync account" text.
        views(FragmentNavigator.currentFragment!!.requireView()).first { row ->
            row.hasOnClickListeners() && views(row).any { it is TextView && it.text == "Sync account" } }.performClick()
        Servers.await { AppSession.currentUser?.toPersonThin()?.lastName == "King" }
        // Clears the last name again for later tests; this is skipped if the await above fails.
        Servers.send("PUT", "users/1", """{"last_name": ""}""")
    }

    /** Chat row: the private chat switch saves the new setting on the server. */
    @Test
    fun thePrivateChatSwitchSavesTheSetting() {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Explorers Club")))
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to "tok-ada-restore")))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        SettingsRootFragment().show()
        Servers.await { FragmentNavigator.currentFragment is SettingsRootFragment }
        activity.clickRow(R.string.settings_chat)
        Servers.await { FragmentNavigator.currentFragment is SettingsChatFragment }
        val switch = FragmentNavigator.currentFragment!!.requireView().findViewById<Switch>(R.id.settings_row_switch)
        // Flipping the checked state directly triggers the save; the server's private_chat value
        // is then compared with the switch's current state.
        switch.isChecked = !switch.isChecked
        Servers.await { Servers.get("users/1").asJsonObject["private_chat"]?.asBoolean == switch.isChecked }
    }

    /** SwitchActionConsumer 10: the Notifications row lists the server's switches; a toggle is saved, one the server refuses flips back. */
    @Test
    fun notificationSwitchesAreSavedOrPutBack() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        SettingsRootFragment().show()
        Servers.await { FragmentNavigator.currentFragment is SettingsRootFragment }
        activity.clickRow(R.string.settings_notifications)
        // Finds a switch row by exact label anywhere in the activity; it is null until the list
        // has loaded.
        fun row(label: String) = views(activity.window.decorView).filterIsInstance<LabelSwitchView>().firstOrNull { it.label.text == label }
        // Reads the saved value of new_posts straight from the server.
        fun saved() = Servers.get("notification_settings/new_posts").asJsonObject["value"].asBoolean
        Servers.await { row("Chat messages") != null }
        assertTrue(FragmentNavigator.currentFragment!!.requireView() is ScrollView) // a long list scrolls
        // Clicking the row's child at index 1 toggles it. new_posts is reset to true in the
        // finally block, and this tap is expected to save it as false.
        row("New posts")!!.getChildAt(1).performClick()
        Servers.await { !saved() }
        // Deleting chat_messages on the server makes the next save of that switch fail.
        Servers.send("DELETE", "notification_settings/chat_messages", "{}")
        try {
            row("Chat messages")!!.getChildAt(1).performClick()
            // Right after the tap, the row already shows as toggled; the refusal only arrives
            // later.
            assertTrue(row("Chat messages")!!.toggled && !saved())
            // Once the failed save returns, the row flips back.
            Servers.await { !row("Chat messages")!!.toggled }
            assertFalse(row("Chat messages")!!.toggled)
        } finally {
            // Sets new_posts back to true and recreates the deleted chat_messages setting as off.
            Servers.send("PUT", "notification_settings/new_posts", """{"value": true}""")
            Servers.send("POST", "notification_settings", """{"id": "chat_messages", "key": "chat_messages", "label": "Chat messages", "value": false}""")
        }
    }

    /** SpaceManagementFragment: Leave asks first (SwitchActionConsumer 16); the membership is deleted and the screen closes, a failure is shown. */
    @Test
    fun leavingASpaceAsksThenDeletesTheMembership() {
        Servers.saveSession()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding()
        fun tap(text: String) {
            // Searches the activity and the latest dialog's window, taking the last visible match,
            // so once the confirmation shows, its Leave button is chosen over the screen's.
            fun find() = (views(activity.window.decorView) + (ShadowDialog.getLatestDialog()?.window?.decorView?.let(::views) ?: emptyList()))
                .filterIsInstance<TextView>().lastOrNull { it.isShown && it.text.toString() == text }
            Servers.await { find() != null }
            find()!!.performClick()
        }
        // Creates membership 12 so that the first leave has something to delete.
        Servers.send("POST", "memberships", """{"id": 12}""")
        SpaceManagementFragment.create(12).show()
        tap("Leave")
        // The second Leave tap is the confirmation's; the screen then closes once the delete
        // succeeds.
        tap("Leave") // the confirmation's
        Servers.await { FragmentNavigator.currentFragment !is SpaceManagementFragment }
        assertTrue(Servers.get("memberships").asJsonArray.none { it.asJsonObject["id"].asLong == 12L })
        // Leaving again: the server has no such membership, so the error shows and the screen stays.
        SpaceManagementFragment.create(12).show()
        // Membership 12 is already gone, so the delete fails, and the error text is awaited and
        // tapped.
        tap("Leave")
        tap("Leave")
        tap("Something went wrong")
        assertTrue(FragmentNavigator.currentFragment is SpaceManagementFragment)
    }

    /**
     * Depth-first list of a view and all of its descendants, parents before children.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
