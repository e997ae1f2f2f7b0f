package com.syrino.android.ui.dialogs

import androidx.fragment.app.DialogFragment

/**
 * A dialog hosting content [B] built from model [M]. It closes on an outside tap unless
 * [dismissOnOutsideClick] says no; [enableDismiss] turns closing by the user on or off.
 */
abstract class BaseContainerDialog<B, M> : DialogFragment() {
    open fun dismissOnOutsideClick(): Boolean = true

    fun enableDismiss(enabled: Boolean) {
        isCancelable = enabled
    }
}
