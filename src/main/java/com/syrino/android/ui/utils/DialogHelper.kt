package com.syrino.android.ui.utils

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/** Ready-made dialogs: a refused device permission, with where to allow it. */
object DialogHelper {
    @JvmStatic
    fun showPermissionDeniedDialog(permission: DevicePermissionHandler.Permission) {
        val reason = when (permission) {
            DevicePermissionHandler.Permission.CAMERA -> R.string.camera_permission_denied
            DevicePermissionHandler.Permission.LOCATION -> R.string.permission_denied_settings
        }
        SmallDialogBuilder().withTitle(R.string.permission_denied).withSubtitle(reason).show()
    }

    /** A dialog telling why a request failed: the server's message, or a generic one when it sent none. */
    @JvmStatic
    fun showErrorDialog(error: CommandError) {
        val builder = SmallDialogBuilder().withTitle(R.string.something_went_wrong)
        error.message?.let { builder.withSubtitle(MNString.fromString(it)) }
        builder.show()
    }
}
