package com.syrino.android.presenters.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.dialogs.SmallDialog
import timber.log.Timber
import java.io.File

/**
 * Hands work to other apps on the device: the camera app takes a photo or records a video, or the
 * file picker picks a file, and the file (an MNOptional of [LocalFileInfo]) reaches the caller; the picker [SmallDialog] that
 * asked is closed once the camera is back. An invite shares the user's referral link through the
 * device's share sheet.
 */
object ExternalServiceHelper {
    private var requestCount = 0

    @JvmStatic
    fun openCameraToTakePhoto(dialog: SmallDialog?, onCaptured: MNConsumer<Any?>) =
        capture(Intent(MediaStore.ACTION_IMAGE_CAPTURE), "image/jpeg", dialog, onCaptured)

    @JvmStatic
    fun openCameraToRecordVideo(dialog: SmallDialog, onCaptured: MNConsumer<Any?>) =
        capture(Intent(MediaStore.ACTION_VIDEO_CAPTURE), "video/mp4", dialog, onCaptured)

    /** The device's file picker for files of [mimeTypes]; [onPicked] gets the picked file as for the camera. */
    @JvmStatic
    fun pickFile(mimeTypes: Array<String>, onPicked: MNConsumer<Any?>) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
            .setType(mimeTypes.singleOrNull() ?: "*/*").putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        capture(intent, "application/octet-stream", null, onPicked)
    }

    /**
     * Starts [intent] for its result; [onCaptured] gets an MNOptional of the returned file
     * ([LocalFileInfo], its type from the device or else [defaultType]), empty when none came back.
     */
    private fun capture(intent: Intent, defaultType: String, dialog: SmallDialog?, onCaptured: MNConsumer<Any?>) {
        val activity = MBApplication.getMainActivity()
        lateinit var launcher: ActivityResultLauncher<Intent>
        launcher = activity.activityResultRegistry.register("camera_${requestCount++}", ActivityResultContracts.StartActivityForResult()) { result ->
            launcher.unregister()
            if (dialog?.isAdded == true) dialog.dismissAllowingStateLoss()
            val data = result.data.takeIf { result.resultCode == Activity.RESULT_OK }
            // A camera app hands a taken photo back as a small Bitmap in the extra "data", with no URI: it is kept in a file of
            // the cache's "camera" folder (BaseDraft copies an upload into the cache itself, under its name).
            val uri = data?.data ?: data?.getParcelableExtra<Bitmap>("data")?.let { photo ->
                val file = File.createTempFile("photo", ".jpg", File(activity.cacheDir, "camera").apply { mkdirs() })
                file.outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                Uri.fromFile(file)
            }
            if (uri == null) Timber.d("Closed without a file")
            onCaptured.accept(MNOptional(uri?.let { LocalFileInfo(it, runCatching { activity.contentResolver.getType(it) }.getOrNull() ?: defaultType) }))
        }
        launcher.launch(intent)
    }

    /**
     * Opens the device's photo gallery for [fragment]; [onPicked] gets the chosen image's file info,
     * or an empty optional when the gallery is closed without a choice. [aspectRatio] is the shape
     * the caller shows the picture at.
     */
    @JvmStatic
    fun openPhotoGallery(fragment: Fragment, aspectRatio: AspectRatio, onPicked: MNConsumer<Any?>) {
        Timber.d("Picking a photo for %s at ratio %s", fragment.javaClass.simpleName, aspectRatio.ratio)
        val activity = MBApplication.getMainActivity()
        lateinit var launcher: ActivityResultLauncher<String>
        launcher = activity.activityResultRegistry.register("gallery_${requestCount++}", ActivityResultContracts.GetContent()) { uri ->
            launcher.unregister()
            val info = uri?.let { LocalFileInfo(it, activity.contentResolver.getType(it) ?: "image/*") }
            onPicked.accept(MNOptional(info))
        }
        launcher.launch("image/*")
    }

    /**
     * Invites people to [spaceId] of [networkId] (by default the current network): fetches the
     * user's referral link and offers it to the share sheet; [onError] hears a failed fetch.
     */
    @JvmStatic
    @JvmOverloads
    fun invite(networkId: Long = Network.current().id, spaceId: Long = networkId,
               onSuccess: MNAction? = null, onError: MNConsumer<CommandError>? = null) {
        Timber.d("Inviting to space %d of network %d", spaceId, networkId)
        NetworkPresenter.getReferralLink(FragmentNavigator.getSubscriptionHandler(), spaceId, { link ->
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
            MBApplication.getMainActivity().startActivity(Intent.createChooser(send, null))
            MNCallback.safeInvoke(onSuccess)
        }, { error -> MNCallback.safeInvoke(onError, error) })
    }

    /** Opens the device's SMS app with a message to [phone] holding [text]. */
    @JvmStatic
    fun openSmsApp(text: String, phone: String) {
        val sms = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone")).putExtra("sms_body", text)
        MBApplication.getMainActivity().startActivity(sms)
    }
}
