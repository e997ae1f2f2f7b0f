package com.syrino.android.ui.dialogs

import androidx.fragment.app.DialogFragment
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback

/**
 * A dialog hosting content [B] built from model [M]. It closes on an outside tap unless
 * [dismissOnOutsideClick] says no; [enableDismiss] turns closing by the user on or off.
 */
abstract class BaseContainerDialog<B, M> : DialogFragment() {
    open fun dismissOnOutsideClick(): Boolean = true

    fun enableDismiss(enabled: Boolean) {
        isCancelable = enabled
    }

    companion object {
        /** Closes [dialog] and then runs [action] (a tap on the dialog's content that leaves it). */
        @JvmStatic
        fun runAction(dialog: BaseContainerDialog<*, *>, action: MNAction) {
            if (dialog.isAdded) dialog.dismissAllowingStateLoss()
            MNCallback.safeInvoke(action)
        }
    }
}
