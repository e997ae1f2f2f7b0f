package com.syrino.android.features.feed.components.events

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.databinding.ComponentEventRsvpBinding
import com.syrino.android.features.events.api.RsvpResponse
import app.feed.prompts.ViewBindingProvider
import eventactions.RsvpClickListener

/**
 * The Going / Maybe / Can't go buttons of an event. A tap hands the component and the chosen
 * answer to [rsvpListener]; the button of the current [response] shows as selected.
 */
class EventRSVPComponent(context: Context, response: RsvpResponse) {
    val rootView: View = LayoutInflater.from(context).inflate(com.syrino.android.R.layout.component_event_rsvp, null)
    private val b = ViewBindingProvider(this, 5)() as ComponentEventRsvpBinding

    var rsvpListener: MNBiConsumer<EventRSVPComponent, RsvpResponse>? = null

    var response: RsvpResponse = response
        set(value) {
            field = value
            render()
        }

    init {
        b.rsvpYes.setOnClickListener(RsvpClickListener(this, this, 0))
        b.rsvpMaybe.setOnClickListener(RsvpClickListener(this, this, 1))
        b.rsvpNo.setOnClickListener(RsvpClickListener(this, this, 2))
        render()
    }

    private fun render() {
        b.rsvpYes.isSelected = response == RsvpResponse.YES
        b.rsvpMaybe.isSelected = response == RsvpResponse.MAYBE
        b.rsvpNo.isSelected = response == RsvpResponse.NO
    }
}
