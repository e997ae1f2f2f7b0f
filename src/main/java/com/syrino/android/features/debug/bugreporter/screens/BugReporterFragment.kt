package com.syrino.android.features.debug.bugreporter.screens

import app.composer.ViewBindingProvider
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.MBFragment

/** The bug reporter screen; shown inside an [MBDialog], [hostDialog] is that dialog. */
class BugReporterFragment : MBFragment() {
    /** The dialog this screen is shown in, or null outside one (read once through [ViewBindingProvider] 17). */
    val hostDialog by lazy { ViewBindingProvider(this, 17)() as MBDialog? }
}
