package com.syrino.android.ui.utils

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/** The app's common dialogs: errors and notices with an "Okay" button. */
object DialogUtil {

    /** Tells the user a request failed, with the server's message when it sent one; [onDismiss] runs on close. */
    @JvmStatic
    @JvmOverloads
    fun showError(error: CommandError, onDismiss: MNAction? = null) {
        val builder = SmallDialogBuilder(dialog(onDismiss)).withTitle(R.string.something_went_wrong)
        error.message?.let { builder.withSubtitle(MNString.fromStringRes(R.string.text_template, it)) }
        builder.withGutter(ActionWithTitle(R.string.okay)).show()
    }

    @JvmStatic
    fun showError(@StringRes message: Int) {
        SmallDialogBuilder().withTitle(R.string.something_went_wrong).withSubtitle(message)
            .withGutter(ActionWithTitle(R.string.okay)).show()
    }

    @JvmStatic
    fun showInfo(@StringRes message: Int) {
        SmallDialogBuilder().withTitle(message).withGutter(ActionWithTitle(R.string.okay)).show()
    }

    /** Told on opening an install link: the app is already on this device. */
    @JvmStatic
    fun showAppAlreadyDownloadedDialog() {
        SmallDialogBuilder().withTitle(R.string.app_already_downloaded_title)
            .withSubtitle(R.string.app_already_downloaded_subtitle)
            .withGutter(ActionWithTitle(R.string.okay)).show()
    }

    private fun dialog(onDismiss: MNAction?) = SmallDialog().apply {
        if (onDismiss != null) addOnDismissListener { onDismiss.run() }
    }
}
