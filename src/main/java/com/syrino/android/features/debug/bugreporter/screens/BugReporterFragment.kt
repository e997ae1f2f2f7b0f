package com.syrino.android.features.debug.bugreporter.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.MBFragment

/** The bug reporter screen; shown inside an [MBDialog], [hostDialog] is that dialog, which "Close" dismisses. */
class BugReporterFragment : MBFragment() {
    /** The dialog this screen is shown in, or null outside one (read once through [ViewBindingProvider] 17). */
    val hostDialog by lazy { ViewBindingProvider(this, 17)() as MBDialog? }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.bug_report_title) })
            addView(Button(context).apply {
                setText(R.string.close)
                setOnClickListener { hostDialog?.dismiss() ?: FragmentNavigator.handleBackPressed() }
            })
        }
}
