/*
 * Builds one search result row from a tag type and a post parsed from JSON by Gson, then checks
 * the texts and visibility of the bound views. show returns the component's binding after adding
 * its view to an activity, so the tests assert directly on the named views. The click callback
 * receives the component itself.
 */
package com.syrino.android.features.search

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.google.gson.Gson
import com.syrino.android.data.json.PostData
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.search.models.SearchResultSpacePageModel
import com.syrino.android.features.search.models.TagTypeData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchResultSpacePageComponentTest {

    /**
     * Each call builds a new activity, which keeps the two tests' views apart; onClicked does
     * nothing by default.
     */
    private fun show(type: String, json: String, onClicked: (SearchResultSpacePageComponent) -> Unit = {}): ComponentSearchResultArticleBinding {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        val component = SearchResultSpacePageComponent(SearchResultSpacePageModel(TagTypeData(type), Gson().fromJson(json, PostData::class.java), onClicked))
        root.addView(component.createView(root))
        return component.binding
    }

    @Test
    fun showsThePageAndReportsATap() {
        var tapped: SearchResultSpacePageComponent? = null
        // The creator's first name holds HTML bold tags, yet the support text must read as the
        // plain full name.
        val b = show("Article", """{"title": "Trail map", "simple_text": "All routes", "creator": {"first_name": "<b>Ada</b>", "last_name": "Lovelace"},
            "space_tag": {"name": "Hikers", "theme": {"header_color": "#336699"}}, "embedded_link": {"image_url": "http://127.0.0.1/x.png", "is_video": true}}""") { tapped = it }
        assertEquals(listOf("Article", "Hikers", "Trail map", "All routes", "Ada Lovelace"),
            listOf(b.resultTypeBadge, b.spaceNameBadge, b.body, b.description, b.supportText).map { it.text.toString() })
        // An image URL with is_video true shows both the image and the play button.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(b.articleImage.visibility, b.playButton.visibility))
        b.root.performClick()
        // The callback receives the component whose rootView is the tapped binding root.
        assertSame(b.root, tapped!!.rootView)
    }

    @Test
    fun hidesWhatTheResultLacksAndTheNetworkTag() {
        // A blank type hides the type badge, and a space tag flagged is_network_type hides the
        // space badge even though it has a name. With no text or embedded link, the description,
        // image and play button are gone, and only the title shows.
        val b = show(" ", """{"title": "Rules", "space_tag": {"name": "Everyone", "is_network_type": true}}""")
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE),
            listOf(b.resultTypeBadge, b.spaceNameBadge, b.body, b.description, b.articleImage, b.playButton).map { it.visibility })
    }
}
