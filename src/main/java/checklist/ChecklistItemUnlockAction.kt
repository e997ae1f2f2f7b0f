/*
 * Flips a welcome checklist item's checked state when invoked, and passes the incoming action on
 * to the item's progress update in two wrappers.
 */
package checklist

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import jk.ActionWithIndex
import pm.IndexedActionHandler

internal class ChecklistItemUnlockAction(
    val component: ChecklistItemComponent,
) : (MNAction) -> Unit {
    override fun invoke(unlock: MNAction) {
        (component.model as ChecklistItemModel).let() {
            // Once the current network's welcome checklist is complete, invoking does nothing, so
            // items can no longer be toggled.
            if (!Network.current().welcomeChecklist.isComplete) {
                it.item.updateProgress(
                    component,
                    !it.checked,
                    ActionWithIndex(17, unlock),
                    IndexedActionHandler(4, unlock)
                )
            }
        }
    }
}
