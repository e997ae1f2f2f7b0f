package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R

/** Notification settings screen. */
class SettingsNotificationsFragment : BaseSettingsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        rows().apply { addView(TextView(inflater.context).apply { setText(R.string.settings_notifications) }) }

    companion object {
        @JvmStatic
        fun create() = SettingsNotificationsFragment()
    }
}
