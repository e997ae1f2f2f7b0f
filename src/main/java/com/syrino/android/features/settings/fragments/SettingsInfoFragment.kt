/*
 * Builds a short feedback screen: a header, plus a line made from a template and the report link,
 * added only when the app config and that link are both present.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.ui.fragments.MBFragment

/** Feedback and info: where to report a problem (the link the app configuration gives). */
class SettingsInfoFragment : MBFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(inflater.context).apply { setText(R.string.settings_feedback) })
        // If the config has not loaded or has no link, only the header shows. Nothing in this
        // screen adds the line later.
        AppConfig.config?.reportProblemLink?.let { link ->
            list.addView(TextView(inflater.context).apply { text = getString(R.string.report_problem_template, link) })
        }
        return list
    }
}
