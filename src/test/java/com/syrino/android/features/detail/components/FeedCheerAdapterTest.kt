package com.syrino.android.features.detail.components

import com.syrino.android.app.managers.AppSession
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedCheerAdapterTest {

    @Test
    fun tappingACheererInTheExpandedBarOpensTheirProfile() {
        Servers.start()
        AppSession.currentUser = User.from(UserData(id = 5))
        val parent = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<ViewGroup>(android.R.id.content)
        val bar = LegacyCheerBarComponent(LegacyCheerBarModel(70, 1, false)).also { parent.addView(it.createView(parent)) }
        Servers.await { bar.cheerNamesText.text == "Ada Lovelace" }
        bar.cheerNamesText.performClick()
        val row = FrameLayout(parent.context)
        val holder = bar.cheerAdapter.onCreateViewHolder(row, 0)
        bar.cheerAdapter.onBindViewHolder(holder, 1)
        holder.itemView.performClick()
        Servers.await { FragmentNavigator.getCurrentFragment() is ProfileFragment }
        assertTrue(bar.isExpanded)
    }
}
