/*
 * Routes one incoming value to a handler picked by kind, fixed at construction, so a single
 * serializable class can serve as many separate consumers. Each branch first casts value to the
 * type it expects, which throws if another type arrives. It may then log analytics, navigate,
 * update the current network or show a dialog. Most branches do nothing past the cast.
 */
package app.consumers

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.VideoProgressData
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * kind must match the value type the caller passes. Kinds 0 to 28 have their own branches, and
 * every other value, negatives included, reaches the ItemPreviewCardComponent branch.
 */
class EventConsumer(@JvmField val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                value as LegacyButtonModel
                // The event carries the id of the network that is current at click time, read
                // before the back handling runs.
                LegacyAnalytics.sendEvent(
                    "clicked invitee welcome modal dismiss button",
                    "click",
                    "button",
                    "clicked_invitee_welcome_dismiss",
                    Network.current().id
                )
                // Afterwards the click is handed to the navigator's back-press handling.
                FragmentNavigator.handleBackPressed()
                return
            }
            // Kinds 1 to 5 take a CommandError and only check its type. A null value also fails
            // this non-null cast.
            1 -> {
                value as CommandError
                return
            }
            2 -> {
                value as CommandError
                return
            }
            3 -> {
                value as CommandError
                return
            }
            4 -> {
                value as CommandError
                return
            }
            5 -> {
                value as CommandError
                return
            }
            // Kinds 6 and 7 accept a Double. The !! makes a null value throw NullPointerException,
            // so callers must pass a number.
            6 -> {
                (value as Double?)!!.toDouble()
                return
            }
            7 -> {
                (value as Double?)!!.toDouble()
                return
            }
            8 -> {
                // Adds the live space to the current network's online list through dynamicAdd,
                // then raises a change notification with id 2 on the live space itself.
                val liveSpace = value as LiveSpace
                Network.current().onlineLiveSpaces.dynamicAdd(liveSpace)
                liveSpace.notifyPropertyChanged(2)
                return
            }
            9 -> {
                // The ChimeMeetingData kinds (9, 12, 14, 17, 19 and 22) only verify the payload
                // type.
                value as ChimeMeetingData
                return
            }
            10 -> {
                value as CommandError
                return
            }
            11 -> {
                value as CommandError
                return
            }
            12 -> {
                value as ChimeMeetingData
                return
            }
            13 -> {
                value as CommandError
                return
            }
            14 -> {
                value as ChimeMeetingData
                return
            }
            15 -> {
                value as CommandError
                return
            }
            16 -> {
                value as CommandError
                return
            }
            17 -> {
                value as ChimeMeetingData
                return
            }
            18 -> {
                // The checkbox model is not read; each call just shows the recording tooltip.
                value as CheckBoxModel
                DialogUtil.showInfo(R.string.live_recording_tooltip)
                return
            }
            19 -> {
                value as ChimeMeetingData
                return
            }
            20 -> {
                value as CommandError
                return
            }
            21 -> {
                value as CommandError
                return
            }
            22 -> {
                value as ChimeMeetingData
                return
            }
            23 -> {
                // Unlike the other CommandError kinds, 23 shows the error to the user through
                // DialogUtil.showError.
                val error7 = value as CommandError
                DialogUtil.showError(error7)
                return
            }
            24 -> {
                value as CommandError
                return
            }
            25 -> {
                // Kind 25 checks for VideoProgressData and takes no further action.
                value as VideoProgressData
                return
            }
            26 -> {
                value as CommandError
                return
            }
            27 -> {
                // The nullable cast lets a null gutter model through. The invite dialog is built
                // for the current network's id either way.
                value as IconGutterModel?
                InviteFragment.createForSpace(Network.current().id).show()
                return
            }
            28 -> {
                value as CommandError
                return
            }
            else -> {
                val item = value as ItemPreviewCardComponent
                // The notification data is read from the card's root view tag, and its link goes
                // to DeepLinkManager with all three flags set to true. A tag that is not
                // NotificationData throws here.
                DeepLinkManager.handleLink((HackUtil.magicCast(item.rootView.tag) as NotificationData).link, true, true, true)
                return
            }
        }
    }
}
