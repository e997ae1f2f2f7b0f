/*
 * Shows a camera preview or the captured picture, built in code as a frame with a SurfaceView
 * under an ImageView. The camera's life follows the surface. It opens in surfaceCreated when there
 * is no bitmap and closes in surfaceDestroyed. onPopulateView reopens it when the wanted facing
 * changes, or closes it once a bitmap is set. Both capture paths, the open camera and the device's
 * camera app, end in show. show stores the bitmap on the model, marks it dirty and notifies
 * onPictureTaken. It uses the deprecated android.hardware.Camera API.
 */
package com.syrino.android.features.camera.components

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.todo_base.BaseComponent
import timber.log.Timber

/**
 * A square live preview of the device camera (the model says which one). [trigger] takes a
 * picture (through the device's camera app when no camera could be opened here); the bitmap goes
 * on the model, is shown in place of the preview and is handed to [onPictureTaken]. While the
 * model holds a bitmap the camera is closed.
 */
@Suppress("DEPRECATION")
class CameraComponent(model: CameraModel) : BaseComponent<CameraComponent, CameraModel>(model), SurfaceHolder.Callback {

    /**
     * Receives this component, not the bitmap; listeners read the picture from model.bitmap.
     */
    var onPictureTaken: MNConsumer<Any?>? = null

    private lateinit var preview: SurfaceView
    private lateinit var picture: ImageView
    private var camera: Camera? = null
    /**
     * The facing of the open camera, or null when none is open; onPopulateView compares it with
     * model.useFrontCamera.
     */
    private var openedFront: Boolean? = null
    /**
     * Set while the surface exists; openCamera does nothing without it.
     */
    private var holder: SurfaceHolder? = null

    /**
     * No layout resource; the view is built in onCreateView.
     */
    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = object : FrameLayout(parent.context) {
        // The height spec is replaced by the width spec, so the frame is square and as wide as
        // allowed.
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }.apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        preview = SurfaceView(context)
        picture = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        addView(preview, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // The picture is added after the preview so it is drawn on top; onRenderLayout hides it
        // when there is no bitmap.
        addView(picture, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    override fun onInitializeLayout(view: View) {
        preview.holder.addCallback(this)
    }

    override fun onRenderLayout() {
        picture.visibility = if (model.bitmap == null) View.GONE else View.VISIBLE
    }

    override fun onPopulateView() {
        picture.setImageBitmap(model.bitmap)
        // The camera opens whenever openedFront differs from the wanted facing. That includes
        // after a flip, and after a discard, when openedFront is null and null != true.
        if (model.bitmap != null) closeCamera() else if (openedFront != model.useFrontCamera) openCamera()
    }

    /** Takes a picture with the open camera; with none open, the device's camera app takes it. */
    fun trigger() {
        // With no open camera the Elvis return hands off to the camera app. Its result is read as
        // an MNOptional holding a LocalFileInfo, whose uri string is loaded.
        val open = camera ?: return ExternalServiceHelper.openCameraToTakePhoto(null) { photo ->
            ((photo as MNOptional<*>).value as LocalFileInfo?)?.let { show(AppUtil.loadLocalBitmap("${it.uri}")) }
        }
        // The third takePicture callback gets the JPEG bytes; decodeByteArray returns null for
        // bytes it cannot decode.
        open.takePicture(null, null) { data, _ -> show(BitmapFactory.decodeByteArray(data, 0, data.size)) }
    }

    private fun show(bitmap: Bitmap?) {
        // A null bitmap is only logged, and the model and listener are left untouched.
        if (bitmap == null) return Timber.w("The camera gave no picture")
        model.bitmap = bitmap
        model.markDirty()
        MNCallback.safeInvoke(onPictureTaken, this)
    }

    private fun openCamera() {
        // Closing first means at most one camera is held and openedFront is reset.
        closeCamera()
        val surface = holder ?: return
        val facing = if (model.useFrontCamera) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
        val info = Camera.CameraInfo()
        // Picks the first camera with the wanted facing and falls back to id 0 when none matches.
        // For example, a device with only a back camera opens 0 when front is asked for.
        val id = (0 until Camera.getNumberOfCameras()).firstOrNull { Camera.getCameraInfo(it, info); info.facing == facing } ?: 0
        try {
            camera = Camera.open(id)
            camera?.apply { setPreviewDisplay(surface); startPreview() }
            // Recorded only after the preview has started, so a failure leaves it null.
            openedFront = model.useFrontCamera
        } catch (e: Exception) {
            Timber.e(e, "Could not open camera %d", id)
            // Releases a camera that opened but failed to start its preview.
            closeCamera()
        }
    }

    private fun closeCamera() {
        camera?.apply { stopPreview(); release() }
        camera = null
        openedFront = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        this.holder = holder
        // While a picture is shown, a new surface does not open the camera.
        if (model.bitmap == null) openCamera()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        this.holder = null
        // The camera is released as soon as its surface is gone.
        closeCamera()
    }
}
