/*
 * Fills a small dialog with a title naming the speaker and a single okay button that has no action
 * attached.
 */
package app.actions

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/**
 * Notifies speakers that their invitation to speak has been removed.
 */
class SpeakerInviteRemovedDialog(val speakerName: String) : (SmallDialogBuilder) -> Unit {

    /**
     * The speaker name is passed as the format argument of the title template.
     */
    override fun invoke(builder: SmallDialogBuilder) {
        builder.withTitle(MNString.fromStringRes(R.string.speaker_invite_removed_title_template, speakerName))
        builder.withGutter(ActionWithTitle(R.string.okay))
    }
}
