package deeplink

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import java.io.Serializable

/**
 * Ends a deep link once the screen it opened is shown (variant 28) or could not be shown (29, and
 * any other variant).
 */
class DialogDismissRunnable(val context: DeepLinkContext, val variant: Int) : MNAction, Serializable {
    override fun runThrows() {
        if (variant == 28) context.signalSuccess() else context.signalError()
    }
}
