package com.syrino.android.features.profile.screens

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.dialogs.LoadingDialog

/**
 * The dialog that completes a profile from a single-sign-on account: Sync has [AppSession.synchronize]
 * bring the profile over, whose result [SwitchActionConsumer] 0 takes; it closes when that is saved.
 */
class SSOProfileDialog : DialogFragment(), SubscriptionHandler {
    /** The dialog's content, which slides out once the profile is saved. */
    val containerView: View
        get() = requireView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).also { root ->
            root.orientation = LinearLayout.VERTICAL
            root.addView(TextView(inflater.context).apply { setText(R.string.sso_profile_sync) })
            root.addView(LegacyButtonComponent.create(R.string.sync, ButtonStyle.FILL_WHITE_NETWORK).setOnClickListener {
                LoadingDialog.showDark()
                AppSession.synchronize(this, SwitchActionConsumer(this, 0)::accept)
            }.createView(root))
        }

    override fun getViewContext(): Context? = context

    override fun isViewAvailable(): Boolean = isAdded && view != null

    companion object {
        /** The save behind [dialog] is done: closes the loading dialog and [dialog]. */
        @JvmStatic
        fun onActionComplete(dialog: SSOProfileDialog) {
            LoadingDialog.close()
            if (dialog.isAdded) dialog.dismissAllowingStateLoss()
        }
    }
}
