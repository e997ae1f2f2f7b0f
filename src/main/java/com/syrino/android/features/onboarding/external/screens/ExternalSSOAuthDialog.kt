package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.models.strings.MNString

/** Single sign-on in a web dialog: the network's SSO page answers with a mobile user access token (MUAT). */
class ExternalSSOAuthDialog(val title: MNString, authUrl: String) :
    ExternalWebAuthDialog(authUrl, "muat", { mobileUserAccessToken = it }) {
    companion object {
        @JvmStatic
        fun create(title: MNString, authUrl: String) = ExternalSSOAuthDialog(title, authUrl)
    }
}
