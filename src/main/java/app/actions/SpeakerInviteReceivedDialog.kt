/*
 * Builds the dialog shown when the user is invited to speak. Tapping outside it does not close it.
 * The subtitle depends on whether the live space is recording, and each of the two buttons hands
 * the fragment to a LiveBroadcastCallback with its own code.
 */
package app.actions

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/**
 * Presents speakers who are invited to speak, with an option to accept or decline the invite.
 */
class SpeakerInviteReceivedDialog(val fragment: LiveBroadcastFragment, val speakerName: String) : (SmallDialogBuilder) -> Unit {

    override fun invoke(builder: SmallDialogBuilder) {
        builder.withAutoDismissOnOutsideClick(false)
        builder.withTitle(
            MNString.fromStringRes(R.string.speaker_invite_received_title_template, speakerName)
        )

        // Both message variants receive the privacy-policy link as a format argument; only the
        // recording flag decides which string is used.
        builder.withSubtitle(
            if (fragment.liveBroadcast.liveSpace.isRecording)
                MNString.fromStringRes(
                    R.string.speaker_invite_received_is_recording_message_template,
                    AppConfig.getPrivacyPolicyLink()
                )
            else
                MNString.fromStringRes(
                    R.string.speaker_invite_received_not_recording_message,
                    AppConfig.getPrivacyPolicyLink()
                )
        )
        builder.withGutters(
            ActionWithTitle(
                R.string.no_thanks,
                LiveBroadcastCallback(fragment, 15)
            ),
            ActionWithTitle(
                R.string.get_ready,
                LiveBroadcastCallback(fragment, 16))
        )
    }
}
