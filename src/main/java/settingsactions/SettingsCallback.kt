package settingsactions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

/** Ends a settings request ([variant] 7: sign-out from the settings root): closes the loading dialog. */
class SettingsCallback(val variant: Int) : MNConsumer<Boolean>, Serializable {
    override fun acceptThrows(done: Boolean) {
        Timber.d("Settings request %d finished: %s", variant, done)
        LoadingDialog.close()
    }
}
