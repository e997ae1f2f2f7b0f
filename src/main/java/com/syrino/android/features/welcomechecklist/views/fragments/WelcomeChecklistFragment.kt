package com.syrino.android.features.welcomechecklist.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.ui.fragments.MBFragment

/** The current network's welcome checklist: one row per step, ticked as the member does them. */
class WelcomeChecklistFragment : MBFragment() {
    private lateinit var rows: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        rows.addView(TextView(inflater.context).apply { setText(R.string.welcome_checklist_title) })
        return rows
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val checklist = Network.current().welcomeChecklist
        checklist.fetchProgress(this) {
            checklist.items.forEach { item ->
                rows.addView(ChecklistItemComponent(ChecklistItemModel(item)).createView(rows))
            }
        }
    }

    companion object {
        @JvmStatic
        fun create() = WelcomeChecklistFragment()
    }
}
