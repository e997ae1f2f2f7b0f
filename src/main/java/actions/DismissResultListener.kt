/*
 * Reports the outcome held in a shared counter when a dialog is dismissed. The counter is read at
 * dismiss time, not when the listener is built, and any value other than 100 is wrapped with
 * MoreMenuResult.create and passed to onDismiss through MNCallback.safeInvoke.
 */
package actions

import android.content.Intent
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.models.utils.MoreMenuResult
import java.util.concurrent.atomic.AtomicInteger

class DismissResultListener(
    val resultAction: AtomicInteger,
    val onDismiss: MNConsumer<Any?>,
    val mode: Int
) :
    OnDialogDismissListener
{
    override fun onDismiss(resultIntent: Intent?) {
        // Mode 0 and every other mode run the same steps, and resultIntent is never read.
        when (mode) {
            0 -> {
                val result = resultAction.get()
                // A result of 100 is not reported
                if (result != 100) {
                    MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(result))
                }
            }
            else -> {
                val result = resultAction.get()
                if (result != 100) {
                    MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(result))
                }
            }
        }
    }
}
