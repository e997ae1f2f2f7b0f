package com.syrino.android.ui.dialogs

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** The app's base dialog fragment: the type screens shown inside a dialog look their host up by. */
open class MBDialog : DialogFragment() {

    /** Pops the screens shown inside this dialog back to the one tagged [tag] (all of them when null). */
    fun popToFragment(tag: String?) {
        childFragmentManager.popBackStack(tag, if (tag == null) FragmentManager.POP_BACK_STACK_INCLUSIVE else 0)
    }
}
