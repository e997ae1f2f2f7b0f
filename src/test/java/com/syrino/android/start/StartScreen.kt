package com.syrino.android.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.drawerlayout.widget.DrawerLayout
import com.facebook.FacebookActivity
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.testing.Servers
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The start: starts the stand-in servers (stubs/) (with `-Dstart.signedIn=true`, with Ada's saved session, or with a
 * given user token's, waiting for the landing space's posts, or for the link's screen), launches MainActivity under Robolectric (with `-Dstart.uri` as the intent's data when
 * given), taps the texts `-Dstart.tap` names, prints the visible texts and the view/compose tree, and writes the window as a PNG
 * (`-Dstart.png`, default `target/screen.png`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
class StartScreen {

    @Test
    fun show() {
        // "true" is Ada's saved session; another value is the user token of the saved session
        val signedIn = System.getProperty("start.signedIn").orEmpty().takeUnless { it.isBlank() || it == "false" }
        if (signedIn != null) Servers.saveSession(if (signedIn == "true") "tok-ada-restore" else signedIn) else Servers.start()
        Servers.playSoundInTime()
        // -Dstart.allow: the permissions the member has allowed on the device (e.g. CAMERA,RECORD_AUDIO)
        System.getProperty("start.allow").orEmpty().split(",").filter { it.isNotBlank() }
            .forEach { shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.$it") }
        val intent = Intent(Intent.ACTION_MAIN)
        val uri = System.getProperty("start.uri")?.takeIf { it.isNotBlank() }
        uri?.let {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(it)
        }
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        ShadowLooper.idleMainLooper()
        // An activity the link or a tap starts is followed; Facebook's login is answered for -Dstart.account
        fun follow() {
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            val type = started?.component?.className?.let { runCatching { Class.forName(it) }.getOrNull() }
            if (type == FacebookActivity::class.java) {
                Servers.answerFacebookLogin(activity, started, System.getProperty("start.account") ?: "ada@example.com")
                settle(activity)
            } else if (type != null && Activity::class.java.isAssignableFrom(type)) {
                @Suppress("UNCHECKED_CAST")
                activity = Robolectric.buildActivity(type as Class<Activity>, started).setup().visible().get()
                settle(activity)
            }
        }
        if (uri != null) Servers.await(5000) { false } // the link's screen opens and loads
        else if (signedIn != null) Servers.await(15000) { (FragmentNavigator.mainFragment?.getCurrentChildFragment() as? SolmeBexFragment)?.feedComponent?.model?.adapter?.itemCount ?: 0 > 0 }
        follow()
        // -Dstart.tap: the texts to tap one after another ("|" between them; "=text" types into the first empty text field, the cursor after it, as a keyboard does),
        // in a dialog on top first
        System.getProperty("start.tap").orEmpty().split("|").filter { it.isNotBlank() }.forEach { text ->
            val roots = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, activity.window.decorView)
            if (text.startsWith("=")) roots.flatMap(::fields).firstOrNull { it.text.isEmpty() }?.append(text.drop(1))
            else (roots.firstNotNullOfOrNull { clickable(it, text) } ?: return@forEach println("== Nothing on the screen shows \"$text\" to tap =="))()
            settle(activity)
            follow()
        }
        val root = activity.window.decorView
        println("== Texts on the screen ==")
        texts(root).forEach(::println)
        println("== View tree ==")
        tree(root, "")
        val png = File(System.getProperty("start.png") ?: "target/screen.png")
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Wrote ${png.absolutePath} ==")
    }

    private fun fields(view: View): List<EditText> =
        if (view is EditText && view.isShown) listOf(view) else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { fields(g.getChildAt(it)) } } ?: emptyList()

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> composeTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * What tapping [text] (or `#id`, for an icon) does: a click on the nearest clickable view (or compose node) holding it,
     * as a person's tap.
     */
    private fun clickable(view: View, text: String): (() -> Unit)? = when {
        view.visibility != View.VISIBLE -> null
        view is ViewRootForTest -> composeClickable(view.semanticsOwner.unmergedRootSemanticsNode, text)
        view is TextView && view.text?.toString() == text || text == "#" + idName(view) ->
            (generateSequence(view) { it.parent as? View } + ((view as? ViewGroup)?.let { (0 until it.childCount).map(it::getChildAt) } ?: emptyList()))
                .firstOrNull { it.hasOnClickListeners() }?.let { { it.performClick(); Unit } }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { clickable(view.getChildAt(it), text) }
        else -> null
    }

    /** Lets 5 s pass as frames do on a device: Compose state and layout, a drawer's slide, the requests' answers. */
    private fun settle(activity: Activity) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            Snapshot.sendApplyNotifications()
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            composeRoots(activity.window.decorView).forEach { it.measureAndLayoutForTest() }
            activity.findViewById<DrawerLayout>(R.id.drawer_layout)?.computeScroll()
            Thread.sleep(10)
        }
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = if (view is ViewRootForTest) listOf(view) else
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } } ?: emptyList()

    private fun idName(view: View) = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null

    private fun composeClickable(node: SemanticsNode, text: String): (() -> Unit)? =
        if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true)
            generateSequence(node) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }?.let { { it(); Unit } }
        else node.children.firstNotNullOfOrNull { composeClickable(it, text) }

    private fun composeTexts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            node.children.flatMap { composeTexts(it) }

    private fun tree(view: View, indent: String) {
        val id = idName(view)
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        if (view is ViewRootForTest) composeTree(view.semanticsOwner.unmergedRootSemanticsNode, "$indent  ")
        if (view is ViewGroup) for (i in 0 until view.childCount) tree(view.getChildAt(i), "$indent  ")
    }

    private fun composeTree(node: SemanticsNode, indent: String) {
        val props = node.config.joinToString(", ") { "${it.key.name}=${it.value}" }
        println("$indent[compose] $props")
        node.children.forEach { composeTree(it, "$indent  ") }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartScreen::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
