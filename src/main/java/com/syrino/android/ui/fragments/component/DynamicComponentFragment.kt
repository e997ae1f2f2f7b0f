package com.syrino.android.ui.fragments.component

/** A component screen whose content a server description fills; it closes once its action is done. */
abstract class DynamicComponentFragment : FullComponentFragment() {
    companion object {
        /** [fragment]'s action finished: closes the loading dialog and the screen. */
        @JvmStatic
        fun onActionComplete(fragment: DynamicComponentFragment) = fragment.dismissDialog()
    }
}
