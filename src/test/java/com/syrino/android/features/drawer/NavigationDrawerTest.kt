/*
 * Drives MainActivity's navigation drawer under Robolectric. It finds Compose semantics nodes and
 * plain Android views by their exact text, then invokes their click actions. Robolectric draws no
 * frames, so await does a frame's work on each pass: it flushes Compose snapshot state, advances
 * the main looper by 16 ms, measures and lays out every Compose root, and steps the DrawerLayout's
 * slide, until a condition holds or ten seconds pass. Each test chains openDrawer, click or tap,
 * then await, so every step starts only after the previous screen change has landed.
 */
package com.syrino.android.features.drawer

import com.syrino.android.app.managers.AppSession
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.drawerlayout.widget.DrawerLayout
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragment
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.events.screens.EventsFragment
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.testing.Servers
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h730dp")
class NavigationDrawerTest {

    /**
     * Walks the view tree down to each Compose root and collects its unmerged semantics tree. A
     * text therefore keeps its own node instead of being folded into a clickable parent, which is
     * why click has to climb to find the action.
     */
    private fun nodes(view: View): List<SemanticsNode> = when {
        // A Compose root is also a ViewGroup, so this case must come first or its semantics would
        // be skipped in favour of its child views.
        view is ViewRootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Stops at each Compose root without descending into it, so nested roots inside one root are
     * not returned.
     */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pre-order flattening: a node comes before all of its descendants, so first() in node()
     * prefers the outermost match.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * Matches when any of the node's Text entries equals text exactly. When nothing matches,
     * first() throws NoSuchElementException, and shows relies on that to report absence.
     */
    private fun MainActivity.node(text: String) = nodes(window.decorView)
        .first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }

    private fun MainActivity.click(text: String) {
        var node: SemanticsNode? = node(text)
        // Text nodes usually carry no OnClick, so this climbs to the nearest ancestor that does.
        // If no ancestor has one, node ends as null and the !! below fails the test.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        // The action's Boolean result is ignored; the callers' await calls check the effect
        // instead.
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Any exception from node(), not only a missing match, counts as not shown.
     */
    private fun MainActivity.shows(text: String) = runCatching { node(text) }.isSuccess

    /**
     * Pre-order list of view and every descendant view, used for the classic Android view parts of
     * the screens.
     */
    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The shown view of [text], or the nearest of its parents that takes [tap]s. */
    private fun MainActivity.view(text: String) = views(window.decorView).firstOrNull { it is TextView && it.text.toString() == text && it.isShown }
        ?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: v }

    /**
     * performClick returns true only when a click listener ran, so await retries until the view
     * exists and handles the click. The looper is then idled to run whatever the click posted.
     */
    private fun MainActivity.tap(text: String) {
        await { view(text)?.performClick() == true }
        ShadowLooper.idleMainLooper()
    }

    /**
     * The row is only composed once the drawer is open, and click would throw through node() if it
     * ran before the await.
     */
    private fun MainActivity.openSwitcher() {
        openDrawer(false)
        await { shows("Switch network") }
        click("Switch network")
    }

    /** Like Servers.await, also doing what frames do on a device: Compose state and layout, the drawer's slide. */
    private fun MainActivity.await(done: () -> Boolean) {
        // Deadline is wall-clock time, not looper time, so a condition that never holds costs ten
        // real seconds before the assert fails.
        val end = System.currentTimeMillis() + 10000
        var ok = false
        while (!ok && System.currentTimeMillis() < end) {
            // Compose applies state written outside composition only once per process's first looper.
            Snapshot.sendApplyNotifications()
            // Advances looper time by about one 60 Hz frame, so the drawer's animation progresses
            // a step per pass.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            // Lays out newly composed content so that semantics and bounds are current before
            // done() reads them.
            roots(window.decorView).forEach { it.measureAndLayoutForTest() }
            // DrawerLayout moves its drawer only from computeScroll, which no frame calls here, so
            // it is stepped by hand.
            findViewById<DrawerLayout>(R.id.drawer_layout).computeScroll()
            ok = done()
        }
        // Fails the test when the deadline passed without done() returning true.
        assertTrue(ok)
    }

    @Test
    fun drawerShowsTheNetworkAndCarriesOutItsRows() {
        Servers.saveSession()
        AppSession.currentNetwork = Network.from(NetworkData(1))
        // Marked before the activity is built, so the first drawer load already sees new events;
        // the await below expects the More activity row.
        OwnableSpace.get(12).eventFeature.markNewEvents()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        activity.openDrawer(false)
        // Waits for the network header, a collection header and the new-activity pill together, so
        // the whole drawer has loaded before any click.
        activity.await { activity.shows("Explorers Club") && activity.shows("Outdoors") && activity.shows("More activity") }
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.START))
        // A feature row opens its screen and closes the drawer.
        activity.click("Events")
        // Both parts must hold: the Events screen is current and the drawer has finished closing.
        activity.await { FragmentNavigator.currentFragment is EventsFragment && !drawer.isDrawerOpen(android.view.Gravity.START) }
        // The header opens About Network after closing the drawer; go live starts the caster.
        activity.openDrawer(false)
        activity.click("Explorers Club")
        activity.await { FragmentNavigator.currentFragment is AboutNetworkFragment }
        activity.openDrawer(false)
        activity.click("Go live")
        // nextStartedActivity removes the intent from the activity shadow, so each read checks a
        // fresh launch.
        activity.await { shadowOf(activity).nextStartedActivity?.component?.className == LiveBroadcastActivity::class.java.name }
        // A custom link opens in its app; a collection header folds its spaces away.
        activity.openDrawer(false)
        activity.click("Club website")
        // The link is launched through the application context, so it is read from the application
        // shadow rather than the activity's.
        activity.await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.data?.toString() == "https://explorers.example.com/" }
        // Once the link is handled the drawer closes (ChatCallbackDispatcher 26).
        activity.await { !drawer.isDrawerOpen(android.view.Gravity.START) }
        // New activity below the visible rows: the pill scrolls to it; "back to top" scrolls back.
        activity.click("More activity")
        // The pill goes away once the list has scrolled to the new row.
        activity.await { activity.shows("Gear swap") && !activity.shows("More activity") }
        activity.click("Back to top")
        // Tapping the collection header folds it, which hides the spaces listed under it.
        activity.click("Outdoors")
        activity.await { !activity.shows("Trail reports") }
        // The fold is kept when the drawer reloads its spaces.
        val state = ViewModelProvider(activity)[NavigationDrawerViewModel::class.java].state
        // single() requires exactly one folded collection; the reference is kept to tell a
        // reloaded list from this one.
        val folded = state.solmeBexCollections.single()
        activity.openDrawer(false)
        // A reload yields a new collection object (!==) that must still be the only folded one,
        // with its header shown again.
        activity.await { state.solmeBexCollections.singleOrNull().let { it != null && it !== folded } && activity.shows("Outdoors") }
        // Neither space under the fold may reappear after the reload.
        assertFalse(activity.shows("Trail reports") || activity.shows("Gear swap"))
    }

    /**
     * Settings opens the settings screen; the switcher lists the saved networks: "Add a network" leads to a network
     * made through the chooser, tapping another one switches to its landing (27), a long press forgets one (28).
     */
    @Test
    fun drawerOpensSettingsAndSwitchesNetworks() {
        Servers.saveSession()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for the landing to finish loading before the drawer is opened.
        Servers.awaitLanding()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        activity.openDrawer(false)
        activity.await { activity.shows("Settings") }
        activity.click("Settings")
        activity.await { FragmentNavigator.currentFragment is SettingsRootFragment && !drawer.isDrawerOpen(android.view.Gravity.START) }
        activity.openSwitcher()
        // The switcher rows are plain views, so tap is used here instead of the semantics-based
        // click.
        activity.tap("Add a network")
        activity.await { activity.shows("Create a network") }
        activity.click("Create a network")
        activity.tap("Have an account? Sign in")
        // zip pairs the visible fields in tree order with the values, so the first field gets the
        // email and the second the password; any further fields are left untouched.
        views(activity.window.decorView).filter { it is EditText && it.isShown }.zip(listOf("ada@example.com", "lovelace")).forEach { (f, t) -> (f as EditText).setText(t) }
        activity.tap("Sign in")
        activity.tap("Skip")
        // Gives the screen change 500 ms of looper time before its single visible field is looked
        // up.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        // single() fails unless exactly one EditText is shown at this point.
        views(activity.window.decorView).filterIsInstance<EditText>().single { it.isShown }.setText("Ada's Circle")
        activity.tap("Next")
        activity.await { FragmentNavigator.currentFragment is ExternalProfilePhotoFragment }
        activity.tap("Next")
        // The new network must be both current and shown in the main container before its id is
        // read.
        activity.await { AppSession.currentNetwork.name == "Ada's Circle" && FragmentNavigator.currentFragment is MainContainerFragment }
        // Kept to check below that the long press removes exactly this network.
        val made = AppSession.currentNetwork.id
        activity.openSwitcher()
        activity.tap("Net")
        // The switch counts as done only when the landing's post text is shown and the drawer has
        // closed.
        activity.await { activity.view("Ridge loop in fog\nCold start at dawn; views cleared by noon.") != null && !drawer.isDrawerOpen(android.view.Gravity.START) }
        activity.openSwitcher()
        // Retried until the long click is handled, because the row may not be laid out yet.
        activity.await { activity.view("Ada's Circle")?.performLongClick() == true }
        activity.await { activity.view("Ada's Circle") == null }
        // The network made above is forgotten, while network 1 stays saved.
        assertFalse(AppConfig.hasSavedNetwork(made))
        assertTrue(AppConfig.hasSavedNetwork(1))
    }
}
