package com.syrino.android.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.syrino.android.ui.fragments.MBFragment
import socialauth.AuthCallbackAction

/**
 * A full-screen dialog that hosts a flow over the app; at most one shows at a time, and flows that
 * finish (a purchase) force it closed. Back asks the flow's top screen first; the screen may hold
 * the step, and the dialog then steps back or closes once the screen continues it.
 */
open class FullScreenContainerDialog : DialogFragment() {

    private var dismissPending = false

    /** Lets the user close the dialog (back, outside tap) or not. */
    fun enableDismiss(enabled: Boolean) {
        isCancelable = enabled
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = object : Dialog(requireContext(), theme) {
        @Deprecated("Deprecated in Java")
        override fun onBackPressed() {
            val top = childFragmentManager.fragments.lastOrNull() as? MBFragment
            dismissPending = true
            if (top == null) continueBack() else top.onBack(AuthCallbackAction(this@FullScreenContainerDialog, childFragmentManager.backStackEntryCount > 0, 1))
        }
    }

    private fun continueBack(stepBack: Boolean = childFragmentManager.backStackEntryCount > 0) {
        if (!dismissPending) return
        dismissPending = false
        if (stepBack) childFragmentManager.popBackStack() else dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        showing = this
    }

    override fun onDestroy() {
        if (showing === this) showing = null
        super.onDestroy()
    }

    companion object {
        private var showing: FullScreenContainerDialog? = null

        /** The container dialog showing now, if any. */
        @JvmStatic
        fun getInstance(): FullScreenContainerDialog? = showing

        /** Closes the container dialog at once, whatever it shows. */
        @JvmStatic
        fun forceDismissIfShowing() {
            showing?.dismissAllowingStateLoss()
            showing = null
        }

        /** Closes the container dialog if one shows (e.g. before a screen opens under it). */
        @JvmStatic
        fun dismissIfShowing() {
            showing?.dismissAllowingStateLoss()
        }

        /** Keeps the showing container dialog as it is: a back step its screen held is dropped. */
        @JvmStatic
        fun cancelDismissIfShowing() {
            showing?.dismissPending = false
        }

        /** Whether the showing container dialog has screens to step back to. */
        /** Continues a back step [dialog]'s top screen held: steps back when [stepBack], else closes it. */
        @JvmStatic
        fun handleAction(dialog: FullScreenContainerDialog, stepBack: Boolean) = dialog.continueBack(stepBack)

        @JvmStatic
        fun hasBackstack(): Boolean = (showing?.childFragmentManager?.backStackEntryCount ?: 0) > 0
    }
}
