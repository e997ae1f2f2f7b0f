/*
 * Lays out the profile-photo step from ExternalProfilePhotoFragmentModel. Taps on the avatar and
 * on the button go to DispatchConsumer 19 and 20, together with the model. The model holds the
 * camera launch, the photo handling and the updates to the button and footer. The footer it owns
 * is added at the bottom.
 */
package com.syrino.android.features.onboarding.external.screens.user.profile

import app.callbacks.DispatchConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The onboarding step showing [ExternalProfilePhotoFragmentModel]: a title, the member's avatar (a tap
 * opens the camera, DispatchConsumer 19), the add/delete photo button (DispatchConsumer 20) and the footer.
 */
class ExternalProfilePhotoFragment : FullComponentFragment() {
    /**
     * Created with the fragment, so the avatar, the button text and the Skip/Next footer reflect
     * User.current() at that moment.
     */
    val viewModel = ExternalProfilePhotoFragmentModel()

    override fun onSetupComponents() {
        val avatar = viewModel.avatarModel
        val button = viewModel.addDeletePhotoButtonModel
        addBodyComponent(TextComponent(TextModel().setText(R.string.profile_photo_step_title)).withDefaultHorizontalMargins())
        // The avatar model is passed both as a constructor argument and as the accepted value.
        avatar.setOnClickHandler(MNAction { DispatchConsumer(19, viewModel, avatar).accept(avatar) })
        addBodyComponent(StackedAvatarComponent(avatar).withTopMarginRes(R.dimen.pixel_16dp))
        // Here the button model is the accepted value.
        button.setOnClickHandler { DispatchConsumer(20, viewModel, this).accept(button) }
        addBodyComponent(ButtonComponent(button).withDefaultHorizontalMargins().withTopMarginRes(R.dimen.pixel_16dp))
        // The footer is typed as nullable, so it is added only when present, and it goes in the
        // footer area rather than the body.
        viewModel.footerModel?.let { addFooterComponent(ExternalOnboardingFooterComponent(it)) }
    }
}
