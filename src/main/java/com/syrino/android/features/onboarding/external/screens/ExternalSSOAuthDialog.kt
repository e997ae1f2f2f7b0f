package com.syrino.android.features.onboarding.external.screens

import androidx.core.os.bundleOf
import com.syrino.android.app.models.strings.MNString

/** Single sign-on in a web dialog: the network's SSO page answers with a mobile user access token (MUAT). */
class ExternalSSOAuthDialog(val title: MNString) :
    ExternalWebAuthDialog("muat", { mobileUserAccessToken = it }) {
    /** The system makes the dialog again (rotation) with this one: the page comes back from the arguments. */
    constructor() : this(MNString.EMPTY)

    companion object {
        @JvmStatic
        fun create(title: MNString, authUrl: String) = ExternalSSOAuthDialog(title).apply { arguments = bundleOf("auth_url" to authUrl) }
    }
}
