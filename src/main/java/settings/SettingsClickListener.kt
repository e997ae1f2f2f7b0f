/*
 * Turns a view click into an edit action on a settings component, with the action chosen by the
 * kind fixed at construction; the clicked view is not read.
 */
package settings

import android.view.View
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.features.settings.components.SettingsEditModel

// kind 0 toggles editing, kind 1 saves, any other kind cancels editing
class SettingsClickListener(
    val component: SettingsEditComponent,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> if (component.isEditing) {
                component.finishEditing(false)
            } else {
                component.startEditing()
            }
            // The save passes a kind-1 SettingsEditListener as its result callback, so a true
            // result later calls finishEditing(true) on this same component.
            1 -> (component.model as SettingsEditModel).signalEditSave(SettingsEditListener<Boolean>(component, 1))
            else -> component.finishEditing(false)
        }
    }
}
