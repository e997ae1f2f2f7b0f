package com.syrino.android.ui.dialogs

import androidx.fragment.app.DialogFragment

/** The app's base dialog fragment: the type screens shown inside a dialog look their host up by. */
open class MBDialog : DialogFragment()
