package com.syrino.android.features.settings

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    private fun MainActivity.clickRow(text: Int) {
        val root = FragmentNavigator.currentFragment as SettingsRootFragment
        val list = root.requireView() as android.view.ViewGroup
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == getString(text) }.performClick()
        Servers.await { true }
    }

    /** J21: the drawer's personal settings open the settings menu; its rows open screens and legal pages. */
    @Test
    fun settingsRowsOpenTheirScreensAndPages() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.openDrawer(false)
        ViewModelProvider(activity)[NavigationDrawerViewModel::class.java].state.personalSettingsClickHandler()
        Servers.await { FragmentNavigator.currentFragment is SettingsRootFragment }
        activity.clickRow(R.string.settings_privacy_policy)
        val opened: Intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(activity.getString(R.string.privacy_policy_link), opened.data.toString())
        activity.clickRow(R.string.settings_account)
        Servers.await { FragmentNavigator.currentFragment is SettingsAccountFragment }
        FragmentNavigator.handleBackPressed()
        Servers.await { FragmentNavigator.currentFragment is SettingsRootFragment }
        activity.clickRow(R.string.settings_purchases)
        Servers.await { FragmentNavigator.currentFragment is SettingsPurchasesFragment }
        assertTrue(FragmentNavigator.currentFragment is SettingsPurchasesFragment)
    }
}
