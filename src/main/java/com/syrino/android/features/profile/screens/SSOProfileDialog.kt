package com.syrino.android.features.profile.screens

import android.view.View
import androidx.fragment.app.DialogFragment
import com.syrino.android.ui.dialogs.LoadingDialog

/** The dialog that completes a profile from a single-sign-on account; it closes when that is saved. */
class SSOProfileDialog : DialogFragment() {
    /** The dialog's content, which slides out once the profile is saved. */
    val containerView: View
        get() = requireView()

    companion object {
        /** The save behind [dialog] is done: closes the loading dialog and [dialog]. */
        @JvmStatic
        fun onActionComplete(dialog: SSOProfileDialog) {
            LoadingDialog.close()
            if (dialog.isAdded) dialog.dismissAllowingStateLoss()
        }
    }
}
