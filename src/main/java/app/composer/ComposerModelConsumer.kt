package app.composer

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

/**
 * Consumer bound to a composer model; kind 0 forwards an Int value, any other kind
 * shows a command error and refreshes the model.
 */
class ComposerModelConsumer(
    val model: ComposerComponentModel,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Kind 0 expects an Int and any other kind a CommandError; null or another type throws.
     */
    override fun acceptThrows(obj: Any?) {
        when (kind) {
            0 -> model.onValueChanged.accept(obj as Int)
            else -> {
                val error = obj as CommandError
                DialogUtil.showBoostContextualError(error)
                // The model is marked dirty after the error dialog is shown.
                model.markDirty()
            }
        }
    }
}
