package settingsactions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The confirmed "Leave" of [fragment]'s space ([variant] 0): the button [model] spins while the
 * membership is deleted, then the screen closes; a failure is shown and the button is idle again.
 */
class LeaveSpaceCallback(val model: LegacyButtonModel, val fragment: SpaceManagementFragment, val variant: Int) : MNAction, Serializable {
    override fun runThrows() {
        model.markBusy()
        NetworkPresenter.leaveSpace(fragment, fragment.space().id, {
            model.markIdle()
            FragmentNavigator.handleBackPressed()
        }, {
            model.markIdle()
            DialogUtil.showError(it)
        })
    }
}
