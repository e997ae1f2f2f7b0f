package com.syrino.android.ui.overlays

import android.app.Dialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Closes the dialog hosting [overlay] when the activity beneath it is destroyed. */
class ComponentOverlayDialogObserver(val dialog: Dialog, val overlay: ComponentOverlay) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        if (dialog.isShowing) dialog.dismiss()
    }
}
