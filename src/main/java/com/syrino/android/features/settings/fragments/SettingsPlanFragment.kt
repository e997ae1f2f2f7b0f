package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network

/** "Your plan": the network's plan settings, as a scrolling list of rows. */
class SettingsPlanFragment : BaseSettingsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        addSection(R.string.settings_plan_title)
        rows().addView(android.widget.TextView(inflater.context).apply { text = Network.current().name })
        return view
    }

    /** Scrolls the list back to its first row. */
    fun scrollToTop() = onTitleTextClicked()
}
