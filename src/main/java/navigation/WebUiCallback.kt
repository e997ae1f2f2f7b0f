package navigation

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.ProgressButtonComponent
import java.io.Serializable
import timber.log.Timber

/**
 * Outcome of a web UI page opened from [button], selected by [variant]: 0 shown, any other could
 * not be shown. Either way the button stops spinning.
 */
class WebUiCallback(private val button: ProgressButtonComponent, private val variant: Int) : MNAction, Serializable {
    override fun runThrows() {
        if (variant != 0) Timber.w("Web page could not be shown")
        button.model.markIdle()
    }
}
