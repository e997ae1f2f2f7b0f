package app.membership.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import java.io.Serializable

/** After cancelling a membership in progress: kind 0 it is cancelled and the step moves on; other kinds (an error dismissed) leave the step. */
class ScreenCallback(val model: InternalCancelProgressFragmentModel, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        if (kind == 0) model.goForward() else model.onFooterBackClicked()
    }
}
