package com.syrino.android.features.onboarding.external.screens.user.profile

import actions.CameraPermissionHandler
import app.buttons.callbacks.SignOutCallback
import app.profile.callbacks.ModelActionCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.dialogs.SmallDialog

/**
 * The profile-photo step: the member's avatar, a button adding (camera) or deleting the photo, and
 * Skip (Next once there is a photo), which goes on with the flow.
 */
class ExternalProfilePhotoFragmentModel {
    val strategy get() = ExternalOnboarding.navigator.currentStrategy

    val avatarModel = StackedAvatarModel(listOf(User.current().avatarUrl))

    val addDeletePhotoButtonModel = ButtonModel().also { updateAddDeleteProfilePhotoButtonText(it, User.current().isDefaultAvatar) }

    val footerModel: ExternalOnboardingFooterModel? = ExternalOnboardingFooterModel().apply {
        isBackButtonVisible = false
        if (User.current().isDefaultAvatar) setNextButtonAsSkip()
        setOnNextClickHandler { strategy.goForward() }
    }

    /** Opens the device's camera once allowed; [onPhoto] gets what it returns. [isSkippable]: the step may still be skipped. */
    fun launchProfilePhotoCamera(isSkippable: Boolean, onPhoto: MNConsumer<Any?>) {
        if (!isSkippable) footerModel?.setNextButtonAsNext()
        DevicePermissionHandler.handlePermission(CameraPermissionHandler(SmallDialog(), onPhoto, 0), DevicePermissionHandler.Permission.CAMERA)
    }

    /** A photo came back: it is shown and saved as the member's avatar, the button now deletes it and the step goes on with Next. */
    fun onPhotoTaken(photo: Any?) {
        val file = (photo as MNOptional<*>).value as LocalFileInfo? ?: return
        User.current().newAvatar = AppUtil.loadLocalBitmap("${file.uri}") ?: return
        addDeletePhotoButtonModel.markBusy()
        User.current().commitChanges(null, ModelActionCallback(addDeletePhotoButtonModel, 1), SignOutCallback(addDeletePhotoButtonModel, 5))
        avatarModel.avatarUrls = listOf("${file.uri}")
        avatarModel.markDirty()
        updateAddDeleteProfilePhotoButtonText(addDeletePhotoButtonModel, false)
        addDeletePhotoButtonModel.markDirty()
        footerModel?.setNextButtonAsNext()
        footerModel?.markDirty()
    }

    /** The button adds a photo when [isDefault] (none yet), else deletes it. */
    fun updateAddDeleteProfilePhotoButtonText(button: ButtonModel, isDefault: Boolean) =
        button.setButtonText(MNString.fromStringRes(if (isDefault) R.string.add_profile_photo else R.string.delete_profile_photo))

    companion object {
        /** Redraws [avatar] with the default picture (the member's photo was deleted). */
        @JvmStatic
        fun resetAvatar(avatar: StackedAvatarModel) {
            avatar.avatarUrls = listOf("")
            avatar.markDirty()
        }
    }
}
