package com.syrino.android.start

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.testing.Servers
import java.io.File
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The start: starts the stand-in servers (stubs/) (with `-Dstart.signedIn=true`, with Ada's saved session, waiting for the
 * landing space's posts), launches MainActivity under Robolectric (with `-Dstart.uri` as the intent's data when
 * given), prints the visible texts and the view/compose tree, and writes the window as a PNG
 * (`-Dstart.png`, default `target/screen.png`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {

    @Test
    fun show() {
        val signedIn = System.getProperty("start.signedIn") == "true"
        if (signedIn) Servers.saveSession() else Servers.start()
        val intent = Intent(Intent.ACTION_MAIN)
        System.getProperty("start.uri")?.takeIf { it.isNotBlank() }?.let {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(it)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        ShadowLooper.idleMainLooper()
        if (signedIn) {
            // A link's screen may stand in for the landing space: then its wait may end unmet.
            Servers.await(intent.data?.let { 10000L }) { FragmentNavigator.mainFragment?.getCurrentChildFragment() is SolmeBexFragment }
            Servers.await(10000) { (FragmentNavigator.mainFragment?.getCurrentChildFragment() as? SolmeBexFragment)?.feedComponent?.model?.adapter?.itemCount ?: 0 > 0 }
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

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> composeTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun composeTexts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            node.children.flatMap { composeTexts(it) }

    private fun tree(view: View, indent: String) {
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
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
