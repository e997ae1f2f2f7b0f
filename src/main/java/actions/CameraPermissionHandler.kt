/*
 * Acts on the answer to a camera permission request by casting the result to Boolean. A granted
 * permission hands dialog and resultHandler to ExternalServiceHelper to start the camera, and a
 * refused one shows the camera permission-denied dialog. Types 0 and 1 both lead to taking a
 * photo, and every other value leads to recording a video.
 */
package actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogHelper
import java.io.Serializable
import timber.log.Timber

/**
 * Handles the camera permission result; [type] 0 and 1 take a photo, anything else records a video.
 */
class CameraPermissionHandler(
    val dialog: SmallDialog,
    val resultHandler: MNConsumer<Any?>,
    val type: Int,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(result: Any?) {
        when (type) {
            0 -> {
                // A null or non-Boolean result makes this cast throw before either path runs, so
                // callers must pass true or false.
                val hasCameraPermission = result as Boolean
                if (hasCameraPermission) {
                    Timber.d("Launching camera to take a picture")
                    // resultHandler is passed through to the camera helper unchanged, and this
                    // handler produces no result of its own.
                    ExternalServiceHelper.openCameraToTakePhoto(dialog, resultHandler)
                } else {
                    DialogHelper.showPermissionDeniedDialog(DevicePermissionHandler.Permission.CAMERA)
                }
            }
            1 -> {
                val hasCameraPermission = result as Boolean
                if (hasCameraPermission) {
                    Timber.d("Launching camera to take picture")
                    ExternalServiceHelper.openCameraToTakePhoto(dialog, resultHandler)
                } else {
                    DialogHelper.showPermissionDeniedDialog(DevicePermissionHandler.Permission.CAMERA)
                }
            }
            else -> {
                val hasCameraPermission = result as Boolean
                if (hasCameraPermission) {
                    Timber.d("Launching camera to record a video")
                    // Every type other than 0 or 1, negative values included, ends up here and
                    // records a video.
                    ExternalServiceHelper.openCameraToRecordVideo(dialog, resultHandler)
                } else {
                    DialogHelper.showPermissionDeniedDialog(DevicePermissionHandler.Permission.CAMERA)
                }
            }
        }
    }
}
