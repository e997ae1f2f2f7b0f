package com.syrino.android.ui.dialogs

import androidx.fragment.app.DialogFragment

/**
 * A full-screen dialog that hosts a flow over the app; at most one shows at a time, and flows that
 * finish (a purchase) force it closed.
 */
open class FullScreenContainerDialog : DialogFragment() {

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

        /** Closes the container dialog at once, whatever it shows. */
        @JvmStatic
        fun forceDismissIfShowing() {
            showing?.dismissAllowingStateLoss()
            showing = null
        }
    }
}
