package deeplinks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Result of a deep link opened from [button], selected by [variant]: 24 (course progress button)
 * stops the button spinning and shows a failure's error.
 */
class DeepLinkCallback(private val button: ProgressButtonComponent, private val variant: Int) : MNConsumer<DeepLinkResult>, Serializable {
    override fun acceptThrows(result: DeepLinkResult) {
        button.model.markIdle()
        if (!result.isSuccess) result.error?.let { DialogUtil.showError(it) }
    }
}
