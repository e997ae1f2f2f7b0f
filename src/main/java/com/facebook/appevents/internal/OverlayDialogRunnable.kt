package com.facebook.appevents.internal

import android.app.AlertDialog
import android.view.ViewGroup
import com.syrino.android.ui.overlays.ComponentOverlay
import timber.log.Timber

/**
 * Work posted once an overlay's dialog is showing; [kind] 3 puts the [overlay]'s view (tooltip
 * [id]) in the dialog in place of its empty placeholder.
 */
class OverlayDialogRunnable(val dialog: AlertDialog, val overlay: ComponentOverlay, val id: Long, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                (overlay.view.parent as? ViewGroup)?.removeView(overlay.view)
                dialog.setContentView(overlay.view)
                Timber.d("Overlay %d shown", id)
            }
            else -> Timber.w("Nothing to run for overlay kind %d", kind)
        }
    }
}
