/*
 * Walks the GIF flow of the comment composer on post 709, opened from a VIEW intent carrying a
 * deep link. views lists the current fragment's tree level by level, and rows counts its
 * ImageViews as picker results. The test expects three rows, then one after typing "cat", and a
 * picked row attaches "GIF: cat-dancing.gif" back on the post screen. Posting clears that label,
 * and the stored comments of post 709 must contain the GIF's media path.
 */
package com.syrino.android.features.composer

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GifPickerTest {
    /**
     * Breadth-first: each level is the children of the level before, and ifEmpty returning null
     * ends the sequence at the first level with no children.
     */
    private fun views(): List<View> = generateSequence(listOf(FragmentNavigator.currentFragment!!.requireView())) { level ->
        level.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null }
    }.flatten().toList()
    /**
     * Every ImageView in the current fragment counts, so the expected counts of 3 and 1 assume the
     * results are the picker's only images.
     */
    private fun rows() = views().filterIsInstance<ImageView>()
    /**
     * Ignores visibility, and first throws if no TextView carries exactly this text.
     */
    private fun tap(text: String) = views().first { it is TextView && it.text.toString() == text }.performClick()

    /** The comment composer's GIF button lists Tenor's GIFs, a typed term narrows them, and a picked one is attached to the comment. */
    @Test
    fun theGifPickerListsNarrowsAndAttachesAGif() {
        Servers.saveSession()
        AppSession.currentUser = User.empty()
        // The activity starts straight from the link, so no separate navigation call is needed.
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://syrino.example/spaces/1/posts/709"))).setup()
        Servers.await { FragmentNavigator.currentFragment is PostDetailFragment && views().any { it is TextView && it.text.toString() == "GIF" } }
        tap("GIF")
        Servers.await { FragmentNavigator.currentFragment is GifPickerPopup && rows().size == 3 }
        // The picker is expected to have exactly one EditText, its search field.
        views().filterIsInstance<EditText>().single().setText("cat")
        Servers.await { rows().size == 1 }
        rows().single().performClick()
        Servers.await { FragmentNavigator.currentFragment is PostDetailFragment && views().any { it is TextView && it.isShown && it.text.toString() == "GIF: cat-dancing.gif" } }
        // Back on the post screen, the first EditText in breadth-first order is the comment field.
        views().filterIsInstance<EditText>().first().setText("So fun")
        tap("Post") // the comment carries the GIF; the composer is emptied
        Servers.await { views().none { it is TextView && it.isShown && it.text.startsWith("GIF: ") } }
        // The whole JSON of post 709's comments is searched as a string for the GIF's path.
        assertTrue(Servers.get("comments?post_id=709").toString().contains("tenor/media/cat-dancing.gif"))
    }
}
