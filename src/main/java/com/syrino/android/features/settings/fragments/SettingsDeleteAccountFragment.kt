/*
 * Lays out a popup screen with a title header, explanatory text and a footer Delete button. The
 * button's busy flag blocks repeat taps while the server call runs. On success the follow-up runs
 * with this fragment and the button. On failure the button is freed and the error is shown.
 */
package com.syrino.android.features.settings.fragments

import app.dispatch.MultiCaseAction
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Settings' "Delete account": explains what deleting removes; Delete removes the member's account
 * (their membership of this network) and then signs them out ([MultiCaseAction] 13).
 */
class SettingsDeleteAccountFragment : FullComponentFragment() {

    override fun isPopupNavigation() = true

    override fun onSetupComponents() {
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(R.string.delete_account) }))
        addBodyComponent(TextComponent(TextModel().apply {
            setText(MNString.fromStringRes(R.string.delete_account_explanation))
            setStyle(TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
        }).withDefaultHorizontalMargins())
        val button = ButtonModel().apply { setButtonText(MNString.fromStringRes(R.string.delete_button_title)) }
        button.setOnClickHandler {
            // Taps made while a deletion is already running are ignored.
            if (button.isBusy) return@setOnClickHandler
            // Marked busy before the call, so a second tap stops at the check above.
            button.markBusy()
            AppSession.terminateAccount(this) { result ->
                if (result.isSuccess) {
                    // The button is not marked idle here; it stays busy through the follow-up
                    // action.
                    MultiCaseAction(13, this, button).run()
                } else {
                    // Freeing the button lets the member try again after a failure.
                    button.markIdle()
                    ToastUtil.showError(result.originalError)
                }
            }
        }
        addFooterComponent(ButtonComponent(button).withDefaultHorizontalMargins())
    }
}
