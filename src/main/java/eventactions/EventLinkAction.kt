/*
 * Starts handling the event's external link. Variants 0 and 1 pass the link to UrlUtil.handleUrl
 * with both flags false. They differ only in the EventPassCallback variant that receives the
 * result, 0 or 2, and those two behave the same. Any other variant fetches the event pass first.
 */
package eventactions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.models.utils.UrlUtil
import app.handlers.ActionCallback
import java.io.Serializable

/**
 * Opens the event's external link, or fetches the event pass first and then runs the event link.
 */
class EventLinkAction(val composite: EventInfoComposite, val onComplete: MNAction, val variant : Int) : MNAction, Serializable {
    override fun runThrows() {
        when(variant) {
            0 -> {
                UrlUtil.handleUrl(composite.eventPost().eventPass.externalEventLink, false, false, EventPassCallback(composite, onComplete, 0))
                return
            }
            1 -> {
                UrlUtil.handleUrl(composite.eventPost().eventPass.externalEventLink, false, false, EventPassCallback(composite, onComplete, 2))
                return
            }
            else -> {
                // Once the pass arrives, EventPassCallback variant 1 builds the event link model's
                // action and runs it. ActionCallback(19, onComplete) is passed as the third
                // argument.
                composite.eventPost().fetchEventPass(
                        composite,
                        EventPassCallback(composite, onComplete, 1),
                        ActionCallback(19, onComplete)
                )
                return
            }
        }
    }
}
