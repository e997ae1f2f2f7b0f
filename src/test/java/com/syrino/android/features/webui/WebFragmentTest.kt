/*
 * Robolectric tests that drive the web screen for space 1's filtered calendar from a plain calling
 * screen, Caller, and check how the screen loads, signs in, talks to the page through the
 * "MBAndroid" JavaScript bridge and returns to the caller. Before each test, start sets up
 * MainActivity and makes Caller the current fragment. After each test, stop empties the session
 * user, so the next test begins signed out. open signs in user 1 and waits for a load; web and
 * views find the WebView inside the current WebFragment, and hooks reads the bridge object, whose
 * methods the tests call as the page's script would.
 */
package com.syrino.android.features.webui

import com.syrino.android.app.managers.AppSession
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.testing.Servers
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class WebFragmentTest {
    /** A screen that opens the calendar page and keeps what the page answers. */
    class Caller : MBFragment() {
        /**
         * Every result handed back, in order and including nulls; the tests compare it with what
         * the page passed on leaving.
         */
        val results = mutableListOf<Serializable?>()
        /**
         * A bare View is enough: the caller only has to be a fragment the web screen can return
         * to.
         */
        override fun onCreateView(i: android.view.LayoutInflater, c: ViewGroup?, s: android.os.Bundle?) = View(i.context)
        override fun onFragmentResult(requestId: String, result: Serializable?) { results += result }
    }

    private lateinit var controller: ActivityController<MainActivity>
    /**
     * JUnit builds a new test object for each test, so each test gets a fresh Caller whose results
     * start empty.
     */
    private val caller = Caller()
    /**
     * The expected address is the web_base_url resource plus the path for space 1's filtered
     * calendar. It reads the activity's resources, so it is only usable after start.
     */
    private val url get() = controller.get().getString(R.string.web_base_url) + "spaces/1/calendar/filtered"

    @Before
    fun start() {
        Servers.start()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        FragmentNavigator.showFragment(caller)
        // The caller is shown first so the web screen has a screen to go back to and to send
        // results to.
        Servers.await { FragmentNavigator.currentFragment === caller }
    }

    @After
    fun stop() {
        // Resetting the user keeps a sign-in made by open from reaching the next test;
        // aPageThatCannotSignInShowsAnErrorAndCloses depends on that.
        AppSession.currentUser = User.empty()
        controller.destroy()
    }

    private fun open(): ShadowWebView {
        AppSession.currentUser = User.from(UserData(1))
        WebUiNavigator.inSpace(OwnableSpace.get(1)).filteredCalendar().show()
        // open returns only after a URL has been loaded, so the !! on the next line is reached
        // with a WebView present.
        Servers.await { web()?.lastLoadedUrl != null }
        return web()!!
    }

    /**
     * Null when the current fragment is not a WebFragment, has no view, or holds no WebView;
     * otherwise it takes the first WebView in depth-first order.
     */
    private fun web() = (FragmentNavigator.currentFragment as? WebFragment)?.view
        ?.let { views(it).filterIsInstance<WebView>().firstOrNull() }?.let { shadowOf(it) }

    /**
     * Lists v and then all its descendants, depth first, with each parent before its children.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * The cast throws if the bridge registered under "MBAndroid" is not a WebJSHooks, and the !!
     * throws when no web view is showing.
     */
    private fun hooks() = web()!!.getJavascriptInterface("MBAndroid") as WebJSHooks

    @Test
    fun opensAnInternalPageSignedInWithTheLanguageHeaderAndBridge() {
        val web = open()
        assertEquals(url, web.lastLoadedUrl)
        // Only the presence of the header is checked, not its value.
        assertTrue(web.lastAdditionalHttpHeaders.containsKey("X-Mighty-Accept-Language"))
        assertTrue(hooks().host.view != null)
        assertTrue(Servers.get("mobile_access_tokens?user_id=1").asJsonArray.size() > 0)
    }

    @Test
    fun aPageThatCannotSignInShowsAnErrorAndCloses() {
        // stop emptied the user, so there is no session to sign the page in with.
        WebUiNavigator.inSpace(OwnableSpace.get(1)).filteredCalendar().show() // no signed-in user
        Servers.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The error comes before any load, so the page's URL is never requested.
        assertNull(web()?.lastLoadedUrl)
        views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().first { it.text == "Okay" }.performClick()
        Servers.await { FragmentNavigator.currentFragment === caller }
        assertSame(caller, FragmentNavigator.currentFragment)
        // Closing after the error hands the caller no result.
        assertTrue(caller.results.isEmpty())
    }

    @Test
    fun thePageAnswersTheCallerAndDecidesOnBack() {
        open()
        FragmentNavigator.handleBackPressed() // the page is asked whether it can close: it says no
        // The back press asks the page through canClose() instead of closing at once.
        assertTrue(web()!!.lastEvaluatedJavascript.contains("canClose()"))
        hooks().canCloseResult(false)
        hooks().canCloseResult(true) // not asked again: ignored
        // The condition never holds, so this just lets 300 pass; a close caused by the ignored
        // answer would have happened by the check below.
        Servers.await(300) { false }
        assertTrue(FragmentNavigator.currentFragment is WebFragment)
        FragmentNavigator.handleBackPressed()
        // A second back press asks again, and this time the answer true closes the screen.
        hooks().canCloseResult(true)
        Servers.await { FragmentNavigator.currentFragment === caller }
        open()
        // exitBack hands its string to the caller unchanged as the result.
        hooks().exitBack("{\"saved\":true}")
        Servers.await { FragmentNavigator.currentFragment === caller }
        assertEquals(listOf("{\"saved\":true}"), caller.results)
        open() // exitForward: the page leaves for a link, which opens in its own app; the caller gets no result
        hooks().exitForward(url + "?event=1")
        Servers.await { FragmentNavigator.currentFragment === caller }
        // The count stays at 1 from exitBack, which shows exitForward added no result while the
        // link went to a started activity.
        assertEquals(url + "?event=1" to 1, shadowOf(controller.get()).nextStartedActivity.dataString to caller.results.size)
    }

    @Test
    fun thePageChoosesFilesAndLocksSwipe() {
        val web = open()
        val chosen = mutableListOf<Array<Uri>?>()
        // These params ask for several images. createIntent returns an empty Intent, so the
        // GET_CONTENT request checked below comes from the screen itself.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        }
        // The callback adds every answer to chosen, so the test can check that exactly one answer
        // arrived.
        web.webChromeClient.onShowFileChooser(null, ValueCallback { chosen += it }, params)
        val activity = shadowOf(controller.get())
        val started = activity.peekNextStartedActivityForResult().intent
        // The started intent carries the real request inside EXTRA_INTENT, as a chooser does.
        val request = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        assertEquals("image/*", request.type)
        assertTrue(request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        // One URI is returned as the result's data, so the chooser is expected to report one array
        // holding that single URI.
        activity.receiveResult(started, Activity.RESULT_OK, Intent().setData(Uri.parse("content://files/1")))
        assertEquals("content://files/1", chosen.single()!!.single().toString())
        // Locking swipe from the page turns off the host's swipe-to-dismiss.
        hooks().toggleSwipeLock(true)
        Servers.await { !hooks().host.canSwipeToDismiss }
        assertFalse(hooks().host.canSwipeToDismiss)
    }
}
