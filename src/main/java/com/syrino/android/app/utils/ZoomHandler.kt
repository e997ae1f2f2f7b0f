/*
 * Opens an event's external meeting link when the meeting app's package is installed. Otherwise it
 * shows a SmallDialogBuilder dialog saying the app is missing and offering two ways forward.
 */
package com.syrino.android.app.utils

import android.annotation.SuppressLint
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import kotlin.jvm.JvmStatic

@SuppressLint("BinaryOperationInTimber")
object ZoomHandler {
    @JvmStatic
    fun startCall(event: EventPassData) {
        if (OsUtil.isAppInstalled("us.zoom.videomeetings")) {
            AppUtil.launchBrowser(event.externalEventLink)
        } else {
            SmallDialogBuilder().apply {
                withTitle(R.string.error_install_zoom)
                withSubtitle(R.string.install_zoom_to_join_meeting)
                // The first action opens the meeting link in the browser anyway; the second opens
                // the Play Store listing for the same package id checked above.
                withGutters(
                    ActionWithTitle(R.string.join_meeting) { AppUtil.launchBrowser(event.externalEventLink) },
                    ActionWithTitle(R.string.install_zoom) {
                        AppUtil.launchBrowser("https://play.google.com/store/apps/details?id=us.zoom.videomeetings")
                    }
                )
            }.show()
        }
    }
}
