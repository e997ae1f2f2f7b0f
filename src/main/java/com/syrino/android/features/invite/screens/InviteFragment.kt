package com.syrino.android.features.invite.screens

import androidx.core.os.bundleOf
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.components.InviteLinkClipboardFieldDarkStyle
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Inviting people to a space of the current network (by default the network itself): its invite
 * link, to copy, Share, which offers the link to the device's share sheet, and inviting the device's contacts.
 */
class InviteFragment : FullComponentFragment() {

    override fun onSetupComponents() {
        val spaceId = arguments?.getLong("space_id") ?: Network.current().id
        addBodyComponent(TextComponent.create(MNString.fromStringRes(R.string.invite_title_template, Network.current().name), TextStyle.TEXT_STYLE_1_BOLD)
            .withDefaultHorizontalMargins())
        // The field starts without text; the referral link request fills it in when it returns.
        val clipboardFieldComponent = ClipboardFieldComponent(ClipboardFieldModel().apply {
            themeContext = Network.current()
            componentStyle = InviteLinkClipboardFieldDarkStyle()
            // The dark style's light text needs a dark field in either theme.
            fieldBackgroundColor = MNColor.grey_2
        })
        NetworkPresenter.getReferralLink(this, spaceId, { link -> clipboardFieldComponent.model.text = link }, { error -> ToastUtil.showError(error) })
        addBodyComponent(clipboardFieldComponent.withDefaultHorizontalMargins())
        addBodyComponent(LegacyButtonComponent.create(R.string.share, ButtonStyle.FILL_WHITE_NETWORK).setOnClickListener {
            ExternalServiceHelper.invite(Network.current().id, spaceId)
        }.withDefaultHorizontalMargins())
        // The device's contacts, to invite with the link.
        addBodyComponent(LegacyButtonComponent.create(R.string.invite_contacts, ButtonStyle.FILL_WHITE_NETWORK).setOnClickListener {
            InviteContactsFragment().apply { arguments = bundleOf("referral_link" to clipboardFieldComponent.model.text) }.show()
        }.withDefaultHorizontalMargins())
    }

    companion object {
        /** The invite screen for space [spaceId] (kept as its "space_id" argument). */
        fun createForSpace(spaceId: Long) = InviteFragment().apply { arguments = bundleOf("space_id" to spaceId) }
    }
}
