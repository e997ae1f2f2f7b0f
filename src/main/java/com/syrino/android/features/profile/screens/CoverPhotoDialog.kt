package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import app.onboarding.callbacks2.OnboardingCallback
import com.syrino.android.R
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.models.User
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

/**
 * The dialog that sets a profile's cover photo: its button opens the gallery, whose answer
 * ([OnboardingCallback] 27) hands a chosen photo to [save]; it is dismissed once the photo is saved
 * ([SwitchAction] 3).
 */
class CoverPhotoDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).also { root ->
            root.addView(LegacyButtonComponent.create(R.string.choose_from_gallery, ButtonStyle.FILL_WHITE_NETWORK)
                .setOnClickListener { ExternalServiceHelper.openPhotoGallery(this, AspectRatio.HD, OnboardingCallback(this, 27)) }.createView(root))
        }

    /** Saves [photo] as the current user's cover photo (sent with the user's changes as a data URI). */
    fun save(photo: LocalFileInfo) {
        val bytes = runCatching { requireContext().contentResolver.openInputStream(photo.uri)!!.use { it.readBytes() } }
            .getOrElse { return DialogUtil.showError(CommandError(it)) }
        LoadingDialog.showDark()
        User.current().changes["cover_photo"] = "data:${photo.mimeType};base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)
        User.current().commitChanges(null, SwitchAction(this, 3)) {
            LoadingDialog.close()
            DialogUtil.showError(it)
        }
    }
}
