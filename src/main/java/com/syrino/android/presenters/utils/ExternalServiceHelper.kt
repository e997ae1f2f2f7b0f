package com.syrino.android.presenters.utils

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.dialogs.SmallDialog
import timber.log.Timber

/**
 * Hands work to other apps on the device: the camera app takes a photo or records a video, and the
 * captured result (the camera's returned Intent) reaches the caller; the picker [SmallDialog] that
 * asked is closed once the camera is back.
 */
object ExternalServiceHelper {
    private var requestCount = 0

    @JvmStatic
    fun openCameraToTakePhoto(dialog: SmallDialog, onCaptured: MNConsumer<Any?>) =
        capture(Intent(MediaStore.ACTION_IMAGE_CAPTURE), dialog, onCaptured)

    @JvmStatic
    fun openCameraToRecordVideo(dialog: SmallDialog, onCaptured: MNConsumer<Any?>) =
        capture(Intent(MediaStore.ACTION_VIDEO_CAPTURE), dialog, onCaptured)

    private fun capture(intent: Intent, dialog: SmallDialog, onCaptured: MNConsumer<Any?>) {
        val registry = MBApplication.getMainActivity().activityResultRegistry
        lateinit var launcher: ActivityResultLauncher<Intent>
        launcher = registry.register("camera_${requestCount++}", ActivityResultContracts.StartActivityForResult()) { result ->
            launcher.unregister()
            if (dialog.isAdded) dialog.dismissAllowingStateLoss()
            if (result.resultCode == Activity.RESULT_OK) onCaptured.accept(result.data) else Timber.d("Camera closed without a capture")
        }
        launcher.launch(intent)
    }
}
