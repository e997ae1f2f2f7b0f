package com.syrino.android.app.navigation.builders

import android.content.Intent
import app.dispatch3.SwitchedConsumer
import app.navigation.actions.SpaceAboutAction
import app.navigation.actions.SpaceAboutConsumer
import app.navigation.actions.SpaceAboutDismissListener
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/**
 * Opens the About popup of the space [spaceId]: fetches the space, shows the popup, and reports
 * success once it shows (or the fetch failure). The popup's result intent goes to [resultConsumer]
 * when it closes; [intentConsumer], when set, hears intents the popup sends while open.
 */
class SpaceAboutNavigationBuilder(val spaceId: Long) : NavigationBuilder<SpaceAboutNavigationBuilder>() {

    var space: OwnableSpace? = null

    var intentConsumer: MNConsumer<Intent>? = null

    /** By default the popup's result goes to the screen under it. */
    var resultConsumer: MNConsumer<Intent> = MNConsumer { FragmentNavigator.setReturnIntent(it) }

    /** The action that does nothing, for steps with nothing left to do. */
    fun getGlobalActionNoOp(): MNAction = NO_OP

    override fun loadDependenciesAndLaunch() {
        NetworkPresenter.getSpace(
            FragmentNavigator.getSubscriptionHandler(), spaceId, null, null,
            // SwitchedConsumer 12 keeps the space, and for a course space loads its course data first.
            SwitchedConsumer(12, this, MNAction { launch() })::accept,
            { LoadingDialog.close(); SpaceAboutConsumer(this, 1).accept(it) }
        )
    }

    private fun launch() {
        LoadingDialog.close()
        val name = (space as? SolmeBex)?.name.orEmpty()
        SmallDialogBuilder().withTitle(MNString.fromString(name)).show().apply {
            // An empty result when the popup closes without a choice.
            returnIntent = Intent()
            addOnDismissListener(SpaceAboutDismissListener(this@SpaceAboutNavigationBuilder, 0))
        }
        SpaceAboutAction(this, 2).run()
    }

    private companion object {
        val NO_OP = MNAction {}
    }
}
