/*
 * Routes one callback entry point to one of many feed-screen reactions, chosen by the integer
 * handlerType fixed at construction. Each branch casts the incoming item to the type it expects,
 * such as a button model, gutter model, reward model, space or CommandError. It then navigates,
 * launches purchases, or reports the error through a toast, dialog or log. The instance carries
 * only that Int and is Serializable, so a restored copy picks the same branch. An item of the
 * wrong type for the chosen branch ends in a ClassCastException from the cast.
 */
package com.syrino.android.features.feed.screens

import callbacks.FeedPurchasesAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class FeedCommandHandler constructor(val handlerType: Int) : MNConsumer<Any>, Serializable {
    /**
     * The item's runtime type is never checked before the cast, so callers must pair each code
     * with its type. For example, code 11 needs an IconGutterModel and code 20 an OwnableSpace.
     */
    override fun acceptThrows(item : Any) {
        when (handlerType) {
            0 -> {
                val itemModel = item as NavigationButtonModel
                // Cases 0 to 3 use the button model only as a trigger, and each opens a fixed
                // destination whatever the model holds.
                FragmentNavigator.showFragment(SettingsRootFragment())
            } // end case 0
            1 -> {
                val itemModel = item as NavigationButtonModel
                PaymentController.launchPurchases(FeedPurchasesAction(18))
            } // end case 1
            2 -> {
                val itemModel = item as NavigationButtonModel
                SavedPostsFragment.create().show()
            } // end case 2
            3 -> {
                val itemModel = item as NavigationButtonModel
                WebUiNavigator.inNetwork().settings().show()
            } // end case 3
            4 -> {
                // The error is ignored.
                val e = item as CommandError
            } // end case 4
            5 -> {
                val e = item as CommandError
                ToastUtil.showError(e)
            } // end case 5
            6 -> {
                val e = item as CommandError
                DialogUtil.showError(e)
            } // end case 6
            7 -> {
                val e = item as CommandError

                    // Logging comes before the dialog, so the failure is recorded even if showing
                    // the dialog throws.
                    Timber.e("Failed to delete comment: ${e.message}")
                    DialogUtil.showError(e)

            } // end case 7
            8 -> {
                val e = item as CommandError

                    // The loading dialog is closed first, ending the busy state before the error
                    // dialog appears.
                    LoadingDialog.close()
                    DialogUtil.showError(e)

            } // end case 8
            9 -> {
                val e = item as CommandError

                    LoadingDialog.close()
                    // This passes the whole throwable, keeping its stack trace in the warning, and
                    // then follows the same close-then-dialog order as case 8.
                    Timber.w(e)
                    DialogUtil.showError(e)

            } // end case 9
            10 -> {
                val e = item as CommandError
                // Only a fixed text is logged here, and nothing is shown to the user.
                Timber.e("Failed to update the removal of coachmark for Flex Space.")
            } // end case 10
            11 -> {
                val itemModel = item as IconGutterModel
                MBApplication.getMainActivity().openDrawer(true)
            } // end case 11
            12 -> {
                val e = item as CommandError
                // Cases 12, 13 and 14 behave identically, each showing the error in a dialog.
                DialogUtil.showError(e)
            } // end case 12
            13 -> {
                val e = item as CommandError
                DialogUtil.showError(e)
            } // end case 13
            14 -> {
                val e = item as CommandError
                DialogUtil.showError(e)
            } // end case 14
            15 -> {
                // The error is ignored.
                item as CommandError
            } // end case 15
            16 -> {
                // The error is ignored.
                item as CommandError
            } // end case 16
            17 -> {
                // The error is ignored.
                item as CommandError
            } // end case 17
            18 -> {
                // The error is ignored.
                item as CommandError
            } // end case 18
            19 -> {
                // The error is ignored.
                val e = item as CommandError
            } // end case 19
            20 -> {
                val space = item as OwnableSpace
                    // This is the only branch that takes an OwnableSpace, and it asks that space's
                    // feed feature to check for new activity.
                    space.feedFeature.checkFeedForNewActivity()

            } // end case 20
            21 -> {
                // The error is ignored.
                item as CommandError
            } // end case 21
            22 -> {
                // The item is typed as Throwable, and only its message is formatted into a
                // debug-level line, with no user-facing output.
                val e : Throwable = item as CommandError
                    Timber.d("Failed to fetch user. Error: %s", e.message)

            } // end case 22
            23 -> {
                val e : Throwable = item as CommandError
                    Timber.w(e)

            } // end case 23
            24 -> {
                val e = item as CommandError

                    Timber.e("Failed to commit Ambassador changes: %s", e.message)
                    // After the error-level log, this uses DialogHelper instead of the DialogUtil
                    // used by the other dialog branches.
                    DialogHelper.showErrorDialog(e)

            } // end case 24
            25 -> {
                val e = item as CommandError
                ToastUtil.showError(e)
            } // end case 25
            26 -> {
                // Unlike the other error branches, this casts to plain Throwable, so any exception
                // is accepted. The user sees a fixed string resource instead of the error's text.
                val e = item as Throwable

                    ToastUtil.showError(MNString.fromStringRes(R.string.no_contacts_fetch_error))
                    Timber.e(e)

            } // end case 26
            27 -> {
                val e = item as CommandError
                ToastUtil.showError(e)
            } // end case 27
            28 -> {
                val itemModel = item as RewardStatusModel
                // The level screen opens for Network.current(), not for anything carried in the
                // RewardStatusModel.
                UserLevelFragment.create(Network.current().id).show()
            } // end case 28
            else -> {
                // Any code outside 0 to 28, including negative values, lands here and must arrive
                // with a CommandError, which is shown as a toast.
                val e = item as CommandError
                ToastUtil.showError(e)
            } // end else
        }
    }// end acceptThrows(Object)
}
