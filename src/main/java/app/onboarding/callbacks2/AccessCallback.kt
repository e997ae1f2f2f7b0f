package app.onboarding.callbacks2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The answer of an access check ([variant] 27: the chosen crypto wallet): granted runs [onGranted];
 * refused tells the member and stays on the step.
 */
class AccessCallback(val variant: Int, val onGranted: MNAction) : MNConsumer<Boolean>, Serializable {
    override fun acceptThrows(granted: Boolean) {
        if (granted) onGranted.run() else DialogUtil.showError(R.string.wallet_access_denied)
    }
}
