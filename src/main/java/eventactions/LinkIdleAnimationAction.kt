package eventactions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import java.io.Serializable

/**
 * Action to mark a link as idle, then mark the event info model dirty while animations are disabled.
 */
class LinkIdleAnimationAction(val model: LinkModel, val composite : EventInfoComposite, val variant : Int) : MNAction, Serializable {
    override fun runThrows() {
        // Both variants are equivalent, since EventInfoViewLambda variants 0 and 1 both signal a
        // state change and mark the model dirty.
        when(variant) {
            0 -> {
                // The link goes idle before, and outside, the animation-disabled block.
                model.markIdle()
                BaseCompositeComponent.doWhileAnimationsDisabled(EventInfoViewLambda(composite, 1))
                return
            }
            else -> {
                model.markIdle()
                BaseCompositeComponent.doWhileAnimationsDisabled(EventInfoViewLambda(composite, 0))
                return
            }
        }
    }
}
