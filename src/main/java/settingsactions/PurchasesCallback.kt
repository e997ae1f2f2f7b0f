package settingsactions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.NavigationButtonModel
import java.io.Serializable

/** Runs once the purchases screen is prepared: the settings row that opened it (kind 5) is no longer busy. */
class PurchasesCallback(private val model: NavigationButtonModel, private val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        model.markIdle()
    }
}
