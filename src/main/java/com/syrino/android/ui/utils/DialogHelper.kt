package com.syrino.android.ui.utils

import com.syrino.android.R
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/** Ready-made dialogs: a refused device permission, with where to allow it; an error message. */
object DialogHelper {
    /** "Something went wrong" with [message]; [onDismiss] runs when the dialog closes. */
    @JvmStatic
    fun showErrorDialog(message: String?, onDismiss: MNAction?) = DialogUtil.showError(message.orEmpty(), onDismiss)

    /** "Something went wrong" with [error]'s message. */
    @JvmStatic
    fun showErrorDialog(error: CommandError) = DialogUtil.showError(error)

    @JvmStatic
    fun showPermissionDeniedDialog(permission: DevicePermissionHandler.Permission) {
        val reason = when (permission) {
            DevicePermissionHandler.Permission.CAMERA -> R.string.camera_permission_denied
            DevicePermissionHandler.Permission.LOCATION, DevicePermissionHandler.Permission.CONTACTS,
            DevicePermissionHandler.Permission.MICROPHONE -> R.string.permission_denied_settings
        }
        SmallDialogBuilder().withTitle(R.string.permission_denied).withSubtitle(reason).show()
    }
}
