package com.syrino.android.features.search.screens

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    private fun views(view: View): List<View> = listOf(view) +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun screen() = views(FragmentNavigator.currentFragment!!.requireView())

    private fun list() = views(screen().filterIsInstance<RecyclerView>().single())

    private fun shown(text: String) = screen().any { it is TextView && it.isShown && it.text.toString() == text }

    /** Taps the badge, or the result row ([row]), showing [text] (a row takes the tap on its card). */
    private fun tap(text: String, row: Boolean = false) {
        val view = (if (row) list() else screen()).first { it is TextView && it.isShown && it.text.toString() == text }
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    /** The network search, opened by its link: a term lists the posts and spaces holding it, a space badge narrows it, a blank term clears it, a refused term says why; hits open (a post with its title above its text). */
    @Test
    fun typedTermsListHitsThatOpenNarrowByBadgeClearAndShowRefusals() {
        Servers.saveSession()
        AppSession.currentUser = User.empty()
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://syrino.example/spaces/1/spaces/1/search"))).setup()
        Servers.await { FragmentNavigator.currentFragment is SearchFragment && shown("Gear swap") }
        fun bar() = screen().filterIsInstance<SearchView>().single()
        bar().setQuery("trail", false)
        Servers.await { shown("Muddy trail below the ridge") && shown("Trail runners for swap") && shown("Trail reports") }

        tap("Gear swap")
        Servers.await { !shown("Muddy trail below the ridge") }
        Servers.await { shown("Trail runners for swap") }
        tap("Explorers Club")
        Servers.await { shown("Muddy trail below the ridge") }

        tap("Muddy trail below the ridge", row = true)
        // The post's screen shows its title, then its text.
        Servers.await { FragmentNavigator.currentFragment is PostDetailFragment && shown("Boots needed after the rain.") }
        val texts = screen().filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.indexOf("Muddy trail below the ridge") == texts.indexOf("Boots needed after the rain.") - 1)
        FragmentNavigator.handleBackPressed()
        Servers.await { FragmentNavigator.currentFragment is SearchFragment && shown("Trail runners for swap") }
        tap("Trail reports", row = true)
        Servers.await { FragmentNavigator.currentFragment is SolmeBexFragment }
        FragmentNavigator.handleBackPressed()
        // Back on the search, the term and its hits are still there.
        Servers.await { FragmentNavigator.currentFragment is SearchFragment && shown("Trail runners for swap") }

        bar().setQuery(" ", false)
        Servers.await { !shown("Trail runners for swap") }
        bar().setQuery("t", false)
        Servers.await { shown("A search needs at least 2 characters") }
        assertTrue(list().none { it is TextView && it.isShown && it.text.isNotEmpty() })
    }
}
