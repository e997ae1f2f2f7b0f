package com.syrino.android.features.camera.components

import android.graphics.Bitmap
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * State of a [CameraComponent]: which device camera the live preview uses (the front one first, for
 * a selfie avatar) and the picture taken or picked, which is shown in place of the preview.
 */
class CameraModel : BaseComponentModel() {
    var useFrontCamera = true
        private set

    var bitmap: Bitmap? = null

    /** Switches between the front and back camera; the caller marks the model dirty to reopen it. */
    fun flipCamera(): CameraModel {
        useFrontCamera = !useFrontCamera
        return this
    }
}
