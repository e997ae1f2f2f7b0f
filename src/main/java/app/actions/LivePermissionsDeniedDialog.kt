/*
 * Fills a small dialog with a permissions-denied title, a message and two upper-cased buttons.
 * Only the second button carries an action: an ActionRouter with code 0, which opens the app
 * settings.
 */
package app.actions

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/**
 * Configures the dialog shown when live permissions were denied, offering to open the app settings.
 */
object LivePermissionsDeniedDialog : (SmallDialogBuilder) -> Unit {

    override fun invoke(builder: SmallDialogBuilder) {
        builder.withTitle(MNString.fromStringRes(R.string.live_permissions_denied_title))
        builder.withSubtitle(MNString.fromStringRes(R.string.live_permissions_denied_message))
        // The first button is built from a title alone, so this code attaches no action to it.
        builder.withGutters(
            ActionWithTitle(
                MNString.fromStringRes(R.string.no_thanks).withUpperCase(),
            ),
            ActionWithTitle(
                MNString.fromStringRes(R.string.go_to_settings).withUpperCase(),
                ActionRouter(0)
            )
        )
    }
}
