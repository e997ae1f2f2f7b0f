package com.syrino.android.features.onboarding.external.screens.user.profile

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.dialogs.SmallDialog

/** The profile-photo step: the member's avatar, a button adding (camera) or deleting the photo, and Skip/Next. */
class ExternalProfilePhotoFragmentModel {
    val strategy get() = ExternalOnboarding.navigator.currentStrategy

    val avatarModel = StackedAvatarModel(listOf(User.current().avatarUrl))

    val addDeletePhotoButtonModel = ButtonModel().also { updateAddDeleteProfilePhotoButtonText(it, User.current().isDefaultAvatar) }

    val footerModel: ExternalOnboardingFooterModel? = ExternalOnboardingFooterModel()

    /** Opens the device's camera; [onPhoto] gets what it returns. [isSkippable]: the step may still be skipped. */
    fun launchProfilePhotoCamera(isSkippable: Boolean, onPhoto: MNConsumer<Any?>) {
        if (!isSkippable) footerModel?.setNextButtonAsNext()
        ExternalServiceHelper.openCameraToTakePhoto(SmallDialog(), onPhoto)
    }

    /** A photo came back: the button now deletes it and the step goes on with Next. */
    fun onPhotoTaken(photo: Any?) {
        updateAddDeleteProfilePhotoButtonText(addDeletePhotoButtonModel, photo == null)
        footerModel?.setNextButtonAsNext()
        footerModel?.markDirty()
    }

    /** The button adds a photo when [isDefault] (none yet), else deletes it. */
    fun updateAddDeleteProfilePhotoButtonText(button: ButtonModel, isDefault: Boolean) =
        button.setButtonText(MNString.fromStringRes(if (isDefault) R.string.add_profile_photo else R.string.delete_profile_photo))

    companion object {
        /** Redraws [avatar], which then shows the member's picture as it is now (the default one). */
        @JvmStatic
        fun resetAvatar(avatar: StackedAvatarModel) = avatar.markDirty()
    }
}
