package com.syrino.android.data.models

import android.content.Intent
import android.provider.CalendarContract
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.gson.annotations.SerializedName
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/** An event of a space, as the API sends it, with the current member's RSVP. */
open class Event() : Serializable {
    /** A copy of [source]'s fields (an empty event when null). */
    constructor(source: Event?) : this() {
        if (source == null) return
        id = source.id
        title = source.title
        spaceId = source.spaceId
        isLive = source.isLive
        isRecurring = source.isRecurring
        creatorOnlyRsvp = source.creatorOnlyRsvp
        locationType = source.locationType
        fullLocation = source.fullLocation
        rsvpValue = source.rsvpValue
        creator = source.creator
        currentInstanceIndex = source.currentInstanceIndex
    }

    /** The member who created the event. */
    var creator: PersonThinData = PersonThinData()

    /** Which occurrence of a recurring event is meant (0 for a one-off event). */
    @SerializedName("current_instance_index")
    private var currentInstanceIndex: Int = 0

    fun getCurrentInstance(): Instance = Instance(currentInstanceIndex)

    /** One occurrence of the event, by its [index]. */
    class Instance(val index: Int) : Serializable

    var id: Long = 0
    var title: String = ""

    @SerializedName("space_id")
    var spaceId: Long = 0

    @SerializedName("is_live")
    var isLive: Boolean = false

    @SerializedName("is_recurring")
    var isRecurring: Boolean = false

    /** Only the creator answers RSVPs, so there is nobody else to tell when it is deleted. */
    @SerializedName("creator_only_rsvp")
    var creatorOnlyRsvp: Boolean = false

    /** Where the event happens: "in_person", "online", or "zoom" for an external Zoom meeting. */
    @SerializedName("location_type")
    var locationType: String? = null

    val isZoomType: Boolean
        get() = locationType == "zoom"

    /** The address of an in-person event; blank for an online one. */
    @SerializedName("full_location")
    var fullLocation: String = ""

    /** The space the event belongs to. */
    val spaceTag: OwnableSpace
        get() = OwnableSpace.get(spaceId)

    // The pass is not part of the event the API sends: it is fetched for the member on demand.
    @Transient
    private var fetchedPass: EventPassData? = null

    /** Whether the member's pass to the event was fetched ([fetchEventPass]). */
    val hasEventPass: Boolean
        get() = fetchedPass != null

    /** The member's pass to the event; one with a blank link until [fetchEventPass] got it. */
    val eventPass: EventPassData
        get() = fetchedPass ?: EventPassData()

    /**
     * Fetches the member's pass to the event and keeps it before handing it to [onSuccess]; the
     * answer is dropped once [owner] (a screen or component) is no longer started.
     */
    fun fetchEventPass(owner: LifecycleOwner, onSuccess: MNConsumer<in EventPassData>, onError: MNConsumer<in CommandError>) =
        NetworkPresenter.getEventPass(object : SubscriptionHandler {
            override fun getViewContext(): Context = MBApplication.getContext()
            override fun isViewAvailable() = owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        }, id, MNConsumer { pass ->
            fetchedPass = pass
            onSuccess.accept(pass)
        }, MNConsumer { onError.accept(it) })

    @SerializedName("rsvp")
    var rsvpValue: String? = null

    /** The current member's answer; NONE when the server has none or one this app does not know. */
    val rsvpResponse: RsvpResponse
        get() = RsvpResponse.values().firstOrNull { it.value == rsvpValue } ?: RsvpResponse.NONE

    /** Saves the current member's [response]; [onSaved] gets the event as the server now has it. */
    fun rsvp(
        handler: SubscriptionHandler?,
        response: RsvpResponse,
        onSaved: MNConsumer<Event>,
        onError: MNConsumer<CommandError>
    ) = NetworkPresenter.rsvpEvent(handler, id, response, onSaved, onError)

    /** Opens the device calendar's "new event" screen filled with this event's title and place, from [handler]'s screen. */
    fun addToCalendar(handler: SubscriptionHandler) {
        val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, fullLocation)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        (handler.viewContext ?: MBApplication.getContext()).startActivity(intent)
    }

    companion object
}
