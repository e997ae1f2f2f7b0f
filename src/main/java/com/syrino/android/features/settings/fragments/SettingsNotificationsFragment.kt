package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.fragments.MBFragment

/** Notification settings screen. */
class SettingsNotificationsFragment : MBFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { setText(R.string.settings_notifications) }

    companion object {
        @JvmStatic
        fun create() = SettingsNotificationsFragment()
    }
}
