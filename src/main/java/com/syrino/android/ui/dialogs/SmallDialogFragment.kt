package com.syrino.android.ui.dialogs

import com.syrino.android.ui.fragments.MBFragment

/** A screen shown inside a small dialog; [containerHost] is the dialog around it, which it can close. */
abstract class SmallDialogFragment : MBFragment() {
    /** The dialog hosting a [SmallDialogFragment]. */
    fun interface Host {
        fun dismissHost()
    }

    lateinit var containerHost: Host
}
