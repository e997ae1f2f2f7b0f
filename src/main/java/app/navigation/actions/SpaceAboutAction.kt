/*
 * Runs a step on a SpaceAboutNavigationBuilder chosen by which: 0 and 1 both call
 * getGlobalActionNoOp, and any other value calls onSuccess.
 */
package app.navigation.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder

import java.io.Serializable

class SpaceAboutAction(
    private val builder: SpaceAboutNavigationBuilder,
    private val which: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (which) {
            0 -> builder.getGlobalActionNoOp()
            1 -> builder.getGlobalActionNoOp()
            else -> builder.onSuccess()
        }
    }
}
