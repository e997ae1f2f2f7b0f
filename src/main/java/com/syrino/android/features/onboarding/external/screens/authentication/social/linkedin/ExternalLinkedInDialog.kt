package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.screens.ExternalWebAuthDialog

/** LinkedIn sign-in in a web dialog; the `linkedin_auth_url` setting names the authorization page. */
class ExternalLinkedInDialog : ExternalWebAuthDialog(
    MBApplication.getContext().getString(R.string.linkedin_auth_url), "access_token", { linkedInToken = it }
) {
    fun show() = FragmentNavigator.showDialog(this)

    companion object {
        /** Shows why the LinkedIn sign-in failed and closes [dialog]. */
        @JvmStatic
        fun showAuthError(dialog: ExternalLinkedInDialog, error: CommandError) {
            DialogUtil.showError(error)
            dialog.dismissAllowingStateLoss()
        }
    }
}
