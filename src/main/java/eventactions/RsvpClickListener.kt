/*
 * Forwards a click to the owner's RSVP listener, together with the component and a fixed response.
 * Variant 0 sends YES, 1 sends MAYBE, and any other value sends NO. If the owner has no listener
 * set, the click does nothing. The clicked view is ignored.
 */
package eventactions

import android.view.View
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.events.EventRSVPComponent

/**
 * Listener for the Rsvp buttons.
 */
class RsvpClickListener(val owner: EventRSVPComponent, val component : EventRSVPComponent, val variant: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(variant) {
            0 -> {
                owner.rsvpListener?.accept(component, RsvpResponse.YES)
                return
            }
            1 -> {
                owner.rsvpListener?.accept(component, RsvpResponse.MAYBE)
                return
            }
            else -> {
                owner.rsvpListener?.accept(component, RsvpResponse.NO)
                return
            }
        }
    }

}
