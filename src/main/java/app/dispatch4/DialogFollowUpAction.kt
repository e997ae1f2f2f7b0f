/*
 * Runs one follow-up step chosen by the integer mode fixed at construction, and is Serializable so
 * it can be kept in serialized state and run later. runThrows switches on the mode and calls
 * static helpers for toasts, back navigation, profile screens, a permission request, invites,
 * closing the loading dialog or analytics. No state is kept between calls, and a mode with no
 * case, such as 4, 7 or 15, does nothing.
 */
package app.dispatch4

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.fragments.ConversationErrorHandler
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

class DialogFollowUpAction(
    private val mode: Int,
) : MNAction, Serializable {
    @Throws(Throwable::class)
    override fun runThrows() {
        when (mode) {
            0 -> {
                // Mode 0 behaves like mode 1, plus a message-sent toast shown before the back
                // navigation.
                ToastUtil.showDefault(R.string.message_sent)
                FragmentNavigator.handleBackPressed()
            }
            1 -> {
                FragmentNavigator.handleBackPressed()
            }
            // Modes 2, 5, 8, 9, 11 and 12 all open the current user's profile; they are split
            // across two case lists but behave the same.
            2, 5 -> {
                ProfileFragment.createForCurrentUser().show()
            }
            3 -> {
                // Requests the camera permission, passing a ConversationErrorHandler built with 23
                // alongside it.
                DevicePermissionHandler.handlePermission(
                    ConversationErrorHandler(23),
                    DevicePermissionHandler.Permission.CAMERA
                )
            }
            6 -> {
                ExternalServiceHelper.invite()
            }
            8, 9, 11, 12 -> {
                ProfileFragment.createForCurrentUser().show()
            }
            10 -> {
                // Prompt to edit location
                ProfileEditFragment.create(31).show()
            }
            13 -> {
                LoadingDialog.close()
            }
            14 -> {
                // Mode 14 behaves like mode 13, plus a deleted toast after the loading dialog
                // closes.
                LoadingDialog.close()
                ToastUtil.showNeutral(R.string.deleted)
            }
            20 -> {
                Timber.d("Successfully committed Ambassador changes")
            }
            21 -> {
                // Sends the current network's id both as text and as its raw value, together with
                // fixed label strings.
                LegacyAnalytics.sendSharedEvent("shared from invite accepted popup",
                    "create",
                    "space",
                    Network.current().id.toString(),
                    "referral link",
                    Network.current().id
                    )
            }
            else -> {}
        }
    }
}
