/*
 * Runs one of five event-info steps, chosen by the variant given at construction. Variant 0
 * rebuilds the view, 1 opens a map for the event's full location, 2 navigates to the event's space
 * on its chat tab, and 3 starts a call with the event pass. Any other value, including a negative
 * one, opens the pass's external link in a browser. Each step reads the post again through
 * composite.eventPost() when it runs.
 */
package eventactions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.utils.ZoomHandler
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable

/**
 * Actions of the event info composite: refresh the view, open the map, open the space chat,
 * start the call or open the external event link.
 */
class EventInfoAction(val composite: EventInfoComposite, val variant : Int) : MNAction, Serializable {
    override fun runThrows() {
        when(variant) {
            0 -> {
                // The model is signalled first, and the view is then populated again.
                composite.model.signalStateChanged()
                composite.onPopulateView()
                return
            }
            1 -> {
                AppUtil.launchMap(composite.eventPost().fullLocation)
                return
            }
            2 -> {
                sendNavigationCommand(NavigateToSpace(composite.eventPost().spaceTag.id, initialTab = "chat"))
                return
            }
            3 -> {
                ZoomHandler.startCall(composite.eventPost().eventPass)
                return
            }
            else -> {
                AppUtil.launchBrowser(composite.eventPost().eventPass.externalEventLink)
                return
            }
        }
    }
}
