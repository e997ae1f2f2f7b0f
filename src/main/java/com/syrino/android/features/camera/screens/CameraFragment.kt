package com.syrino.android.features.camera.screens

import android.graphics.Bitmap
import androidx.core.os.bundleOf
import camera.CameraCallback
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.camera.components.CameraModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Takes a new avatar: a live camera preview with flip, shutter and gallery controls. Once a picture
 * is taken or picked it replaces the preview and "Done" saves it as the avatar ([CameraCallback]
 * 4); the left button discards it to take another, or closes the screen when there is none.
 */
class CameraFragment : FullComponentFragment() {

    val cameraComponent = CameraComponent(CameraModel())

    private val titleModel = TitleModel()

    override val primaryTitle = TitleComponent(titleModel)

    override fun onSetupComponents() {
        titleModel.setTitle(R.string.camera_title)
        titleModel.setPrimaryLeftTextButton(MNString.fromStringRes(R.string.cancel)) {
            CameraCallback(this, 5).accept(titleModel.primaryLeft)
        }
        titleModel.setPrimaryRightTextButton(MNString.fromStringRes(R.string.camera_done)) {
            CameraCallback(this, 4).accept(titleModel.primaryRight)
        }
        titleModel.togglePrimaryRightEnabled(cameraComponent.model.bitmap != null)
        cameraComponent.onPictureTaken = CameraCallback(this, 0)
        addHeaderComponent(primaryTitle)
        addBodyComponent(cameraComponent)
        addFooterComponent(CameraControlComponent(CameraCallback(this, 1), CameraCallback(this, 3), CameraCallback(this, 2)))
    }

    /** Shows [bitmap] (taken or picked) in place of the preview and lets "Done" save it. */
    fun onBitmapSelected(bitmap: Bitmap) {
        cameraComponent.model.bitmap = bitmap
        cameraComponent.model.markDirty()
        titleModel.togglePrimaryRightEnabled(true)
    }

    /** Discards the picture shown to take another; with none shown, closes the screen. */
    fun onLeftButtonClicked() {
        if (cameraComponent.model.bitmap == null) {
            FragmentNavigator.handleBackPressed()
            return
        }
        cameraComponent.model.bitmap = null
        cameraComponent.model.markDirty()
        titleModel.togglePrimaryRightEnabled(false)
    }

    companion object {
        /** The camera for the signed-in user's avatar; with [autoSave] "Done" saves it at once. */
        @JvmStatic
        fun createForExistingUser(autoSave: Boolean) = CameraFragment().apply {
            arguments = bundleOf("auto_save" to autoSave, "onboarding_network_creation" to false)
        }
    }
}
