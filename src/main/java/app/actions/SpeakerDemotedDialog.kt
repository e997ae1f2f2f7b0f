package app.actions

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/**
 * Presents a message to speakers who are demoted, notifying them that they are being demoted.
 */
class SpeakerDemotedDialog(val speakerName: String) : (SmallDialogBuilder) -> Unit {

    override fun invoke(builder: SmallDialogBuilder) {
        // The speaker name fills the title template. The single gutter carries no action.
        builder.withTitle(MNString.fromStringRes(R.string.speaker_demoted_title_template, speakerName))
        builder.withGutter(ActionWithTitle(R.string.okay))
    }
}
