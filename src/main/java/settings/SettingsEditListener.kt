package settings

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.settings.components.SettingsEditComponent
import java.io.Serializable

// kind 0 reacts to text edits, any other kind reacts to the result of a save
class SettingsEditListener<T : Any>(
    val component: SettingsEditComponent,
    val kind: Int,
) : MNConsumer<T>, Serializable {
    override fun acceptThrows(value: T) {
        when (kind) {
            0 -> {
                // While isSettingText is set, text changes are not forwarded to the model.
                if (!component.isSettingText) {
                    component.model.signalTextChanged(component.binding.inputEdit.text.toString())
                }
            }
            else -> {
                // A false save result leaves the component in edit mode.
                if (value as Boolean) {
                    component.finishEditing(true)
                }
            }
        }
    }
}
