/*
 * Routes camera screen events to a CameraFragment, with one case number fixed per instance;
 * acceptThrows casts the incoming value to the type that case expects before acting. Case 2 opens
 * the photo gallery and passes a new instance set to case 6. That case has no branch of its own,
 * so the gallery result arrives in the else branch. There a chosen image file is loaded and handed
 * to onBitmapSelected, just as case 0 hands over a captured bitmap.
 */
package camera

import app.actions2.AppActionRunner
import app.ai.chat.ActionConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.models.User
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.camera.components.CameraModel
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

/**
 * Callbacks of [CameraFragment], selected by [caseId].
 */
class CameraCallback(val fragment: CameraFragment, val caseId: Int) : MNConsumer<Any?>, Serializable {

    /**
     * A value of the wrong type for the case throws ClassCastException at its cast; in cases 1 to
     * 5 the cast is only a type check, since the value is not used afterwards.
     */
    override fun acceptThrows(value: Any?) {
        when (caseId) {
            0 -> {
                value as CameraComponent

                (value.model as CameraModel).bitmap!!.let {
                    // Throws NullPointerException if the camera model holds no bitmap yet.
                    fragment.onBitmapSelected(it)
                }
            }
            1 -> {
                value as CameraControlComponent

                (fragment.cameraComponent.model as CameraModel).flipCamera().markDirty()
            }
            2 -> {
                value as CameraControlComponent

                // Case 6 is never matched by number: it falls to the else branch, which expects an
                // MNOptional.
                ExternalServiceHelper.openPhotoGallery(fragment, AspectRatio.SQUARE, CameraCallback(fragment, 6))
            }
            3 -> {
                value as CameraControlComponent

                fragment.cameraComponent.trigger()
            }
            4 -> {
                value as TextGutterModel

                Timber.d("Right Button Clicked")
                AppUtil.hideKeyboard()

                // A missing argument counts as false, so the current-user path is the default.
                when (fragment.getArgumentSafe("onboarding_network_creation", false)) {
                    true -> {
                        Timber.d("Setting Avatar to User Credentials...")
                        // The onboarding path only stores the bitmap and navigates back, with no
                        // commit.
                        ExternalOnboarding.userCredentials.avatarBitmap = fragment.cameraComponent.model.bitmap!!
                        FragmentNavigator.handleBackPressed()
                    }
                    false -> {
                        Timber.d("Setting new User Avatar...")
                        User.current().newAvatar = fragment.cameraComponent.model.bitmap!!
                        // Without auto_save, the new avatar stays set on the current user and the
                        // screen just goes back.
                        if (fragment.getArgumentSafe("auto_save", false)) {
                            Timber.d("...and saving it.")
                            LoadingDialog.showDark()
                            User.current().commitChanges(fragment, AppActionRunner(29), ActionConsumer(1))
                        }
                        else {
                            FragmentNavigator.handleBackPressed()
                        }
                    }
                }
            }
            5 -> {
                value as TextGutterModel

                fragment.onLeftButtonClicked()
            }
            else -> {
                value as MNOptional<*>

                // An empty optional does nothing.
                if (value.value != null) {
                    (value.value as LocalFileInfo).let {
                        // Non-image files are ignored, and a null result from loadLocalBitmap
                        // passes nothing on.
                        if (it.isImage) AppUtil.loadLocalBitmap("${it.uri}")?.let { bitmap -> fragment.onBitmapSelected(bitmap) }
                    }
                }
            }
        }
    }
}
