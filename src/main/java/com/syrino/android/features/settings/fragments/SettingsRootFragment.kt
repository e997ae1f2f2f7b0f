/*
 * Builds the settings menu in code as one vertical LinearLayout, with no inflated layout: a title,
 * then rows that hand a numeric type to SettingsActionConsumer, then two rows that run a
 * ScreenAction directly, then a ButtonComponent for signing out. Each row is a plain TextView
 * whose click listener builds its consumer at tap time. The fragment keeps no fields, so every
 * onCreateView call rebuilds the whole menu.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.profile.screens.ScreenAction
import com.syrino.android.features.profile.screens.SwitchActionConsumer
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.fragments.MBFragment
import settingsactions.SettingsActionConsumer

/** The settings menu: each row opens a settings screen, the purchases, a legal page (SettingsActionConsumer), help or the app's system settings (ScreenAction); its button signs out. */
class SettingsRootFragment : MBFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The returned list is the fragment's entire view; rows appear in the order they are added
        // here.
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(inflater.context).apply { setText(R.string.settings_title) })
        // Each pair is a title resource and the type passed unchanged to SettingsActionConsumer.
        // The list order is the on-screen order. Changing a number changes what that row's tap
        // does.
        listOf(
            R.string.settings_account to 1, R.string.settings_edit_profile to 2, R.string.settings_notifications to 3,
            R.string.settings_chat to 4, R.string.settings_feedback to 5, R.string.settings_invite to 6,
            R.string.settings_purchases to 0, R.string.settings_privacy_policy to 9, R.string.settings_terms_of_use to 10,
        ).forEach { (title, type) ->
            val model = NavigationButtonModel()
            // The NavigationButtonModel is created once per row and shared by every tap on that
            // row. The consumer is built anew inside the listener for each tap.
            list.addView(TextView(inflater.context).apply {
                setText(title)
                setOnClickListener { SettingsActionConsumer(type).accept(model) }
            })
        }
        // Help opens the help page, App settings the system's page for the app (ScreenAction 23, 28).
        listOf(R.string.settings_help to ScreenAction.SettingsFragmentLaunchHelp, R.string.settings_app_settings to ScreenAction.SettingsOpenAppSettings)
            .forEach { (title, action) -> list.addView(TextView(inflater.context).apply { setText(title); setOnClickListener { action.run() } }) }
        // Sign out runs SwitchActionConsumer 15 (loading dialog, then App.signOut).
        val signOut = ButtonModel().apply { buttonText = MNString.fromStringRes(R.string.sign_out) }
        // The consumer receives the same model the button was built from.
        signOut.setOnClickHandler { SwitchActionConsumer(this, 15).accept(signOut) }
        // The button is added after all rows, so it sits at the bottom.
        list.addView(ButtonComponent(signOut).createView(list))
        return list
    }
}
