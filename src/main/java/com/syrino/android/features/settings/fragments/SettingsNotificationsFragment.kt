/*
 * Reuses the base settings scroll list, adds a header row, and then fetches the notification
 * settings from the server; a failed fetch shows an error dialog.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.profile.screens.SwitchActionConsumer
import com.syrino.android.ui.utils.DialogUtil

/** Notification settings screen: a switch per setting the server holds (SwitchActionConsumer 10), each saved when toggled. */
class SettingsNotificationsFragment : BaseSettingsFragment() {

    /**
     * The header is added before the fetch starts, so rows built from the result land below it.
     * Each new view fetches again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        super.onCreateView(inflater, container, savedInstanceState).also { rows().addView(TextView(inflater.context).apply { setText(R.string.settings_notifications) }) }
            .also { NetworkPresenter.getNotificationSettings(this, SwitchActionConsumer(this, 10)::accept) { DialogUtil.showError(it) } }

    /**
     * create() gives Java callers a static factory.
     */
    companion object {
        @JvmStatic
        fun create() = SettingsNotificationsFragment()
    }
}
