package com.syrino.android.features.invite.screens

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

/**
 * The invite screen of the current network: the user's referral link, ready to copy (filled in
 * when it arrives), and a button that shares it.
 */
class InviteFragment : FullComponentFragment() {

    override fun onSetupComponents() {
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(R.string.invite_title) }))
        val link = ClipboardFieldComponent(ClipboardFieldModel().apply { themeContext = Network.current() })
        addBodyComponent(link)
        addBodyComponent(LegacyButtonComponent(LegacyButtonModel().apply { setTitle(R.string.invite_share) })
            .setOnClickListener { ExternalServiceHelper.invite() })
        NetworkPresenter.getReferralLink(this, Network.current().id,
            { url -> link.model.text = url },
            { error -> Timber.w("Could not fetch the referral link: %s", error.message) })
    }
}
