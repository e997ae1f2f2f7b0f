/*
 * Receives the results that EventLinkAction asks for. Variant 0, and any value other than 1,
 * expects a Boolean. When that Boolean is false, the external link opens in a browser as a
 * fallback, and onComplete runs in both cases. Variant 1 expects the fetched EventPassData. It
 * then runs the action of a new event link model built with onComplete, so the link is handled
 * again.
 */
package eventactions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.EventPassData
import com.syrino.android.features.feed.components.events.EventInfoComposite
import java.io.Serializable

/**
 * Callback for the result of handling the event link or of fetching the event pass.
 */
class EventPassCallback(val composite: EventInfoComposite, val onComplete: MNAction, val variant : Int) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(t: Any) {
         when(variant) {
             0 -> {
                 // A result that is not a Boolean makes this cast throw ClassCastException.
                 val success = t as Boolean
                 if (!success) {
                     AppUtil.launchBrowser(composite.eventPost().eventPass.externalEventLink)
                 }
                 onComplete.run()
                 return
             }
             1 -> {
                 // The cast value is never used, but the cast still throws if the result is not
                 // EventPassData.
                 val eventPass = t as EventPassData
                 // Once the event pass is fetched, run the event link's action
                 composite.createEventLinkModel(onComplete).action.run()
                 return
             }
             else -> {
                 val success = t as Boolean
                 if (!success) {
                     AppUtil.launchBrowser(composite.eventPost().eventPass.externalEventLink)
                 }
                 onComplete.run()
                 return
             }
         }
    }
}
