package com.syrino.android.features.welcomechecklist.components.checklistitem

import android.view.View
import android.widget.CheckBox
import checklist.ChecklistItemUnlockAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A welcome-checklist row: a tap ticks or unticks the step. The row is locked from the tap until
 * the server has answered, so taps meanwhile are ignored. The tap that completes the checklist opens
 * [WelcomeChecklistCompleteFragment].
 */
class ChecklistItemComponent(model: ChecklistItemModel) : BaseComponent<ChecklistItemComponent, ChecklistItemModel>(model) {
    lateinit var checkBox: CheckBox
    var isLocked = false

    override fun getLayoutResource() = R.layout.component_checklist_item

    override fun onInitializeLayout(view: View) {
        checkBox = view.findViewById(R.id.checklist_item_check)
        checkBox.setOnClickListener {
            if (!isLocked) {
                isLocked = true
                ChecklistItemUnlockAction(this).invoke(MNAction {
                    isLocked = false
                    if (Network.current().welcomeChecklist.isComplete) WelcomeChecklistCompleteFragment.create().show()
                })
            }
            onPopulateView()
        }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        checkBox.text = model.item.title
        checkBox.isChecked = model.checked
    }
}
