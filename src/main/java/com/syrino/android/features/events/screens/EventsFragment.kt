/*
 * Builds a space's events screen in code, without a layout file. It has a header with calendar,
 * go-live and calendar-sync buttons, an empty-state text and a scrolling column of event rows.
 * onViewCreated loads the EventsList once in mode 1 and then hands every event-bus event to
 * refreshLiveEvent for as long as the view lives. Each load ends in showEvents, which rebuilds all
 * rows from the list's items. Each row wires its own RSVP, calendar, messaging and attendee
 * actions and starts its own attendee request.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.actions2.AppActionRunner
import app.dispatch.MultiCaseAction
import app.dispatch4.CallbackDispatcher
import app.dispatch4.FilteredCalendarLauncher
import app.dispatch4.LiveCasterLauncher
import app.dispatch4.SpaceArgumentProvider
import app.dispatch4.refreshLiveEvent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.Event
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.events.EventInfoModel
import com.syrino.android.features.feed.components.events.EventRSVPComponent
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.profile.screens.SwitchAction
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The events screen of a space (the "space" argument, else the current network): its events with
 * RSVP buttons, facts (place, space chat, meeting link) and attendees, the filtered calendar and going live.
 * Live events refresh when the app announces a change of live spaces.
 */
class EventsFragment : MBFragment() {
    /**
     * Resolved from the fragment's arguments on first read, so it must not be read before create
     * has set them.
     */
    private val spaceArgument: OwnableSpace by lazy { SpaceArgumentProvider(this).invoke() }
    /**
     * One list for the fragment's lifetime; every load replaces its items instead of making a new
     * list.
     */
    private val list by lazy { EventsList(spaceArgument) }
    /**
     * Assigned in onCreateView; showEvents checks isViewAvailable before touching this and empty.
     */
    private lateinit var rows: LinearLayout
    private lateinit var empty: TextView

    fun getSpace(): OwnableSpace = spaceArgument

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val header = LinearLayout(context)
        header.addView(Button(context).apply {
            setText(R.string.events_calendar)
            setOnClickListener { FilteredCalendarLauncher(this@EventsFragment).invoke() }
        })
        header.addView(Button(context).apply {
            setText(R.string.events_go_live)
            setOnClickListener { LiveCasterLauncher(this@EventsFragment).invoke() }
        })
        // Calendar sync: a choice of the member's RSVPs or all events (AppActionRunner 23).
        header.addView(Button(context).apply {
            setText(R.string.events_sync_calendar)
            setOnClickListener { AppActionRunner(23).run() }
        })
        column.addView(header)
        empty = TextView(context).apply { setText(R.string.events_empty) }
        column.addView(empty)
        rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // A ScrollView takes a single child, so all event rows go into this one vertical column.
        column.addView(ScrollView(context).apply { addView(rows) })
        return column
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Mode 1 is the opening load; showEvents runs when the events arrive.
        list.load(this, 1, ::showEvents)
        // Scoped to the view's lifecycle, so collection stops when the view is destroyed, even if
        // the fragment itself lives on.
        viewLifecycleOwner.lifecycleScope.launch {
            MBApplication.eventBus.events.collect { refreshLiveEvent(it, this@EventsFragment) }
        }
    }

    /** Checks the space's live events again and reloads the list to show which are live. */
    fun refreshLiveEvents() {
        // Live status is re-checked first, so the mode 0 reload that follows can mark events with
        // the live label.
        spaceArgument.eventFeature.checkForLiveEvents()
        list.load(this, 0, ::showEvents)
    }

    private fun showEvents() {
        // Load callbacks can arrive after the view is gone, and the lateinit views would be stale
        // then.
        if (!isViewAvailable) return
        // Rows are cleared before adding, so a reload from 3 events down to 2 shows 2 rows, not 5.
        rows.removeAllViews()
        empty.visibility = if (list.hasItems) View.GONE else View.VISIBLE
        list.items.forEach { rows.addView(eventRow(it)) }
    }

    private fun eventRow(event: Event): View {
        val context = requireContext()
        val row = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        row.addView(TextView(context).apply {
            // Live events show the title through the live-label format string; others show the
            // bare title.
            text = if (event.isLive) getString(R.string.events_live_label, event.title) else event.title
        })
        val rsvp = EventRSVPComponent(context, event.rsvpResponse)
        // On success the component shows the saved event's answer; on failure only a warning is
        // logged, and the component keeps whatever it showed before.
        rsvp.rsvpListener = MNBiConsumer { component, response ->
            event.rsvp(this, response,
                MNConsumer { saved -> component.response = saved.rsvpResponse },
                MNConsumer { Timber.w("RSVP failed: %s", it.message) })
        }
        row.addView(rsvp.rootView)
        row.addView(EventInfoComposite(EventInfoModel(event)).createView(row))
        // The device's calendar (SwitchAction 24) and a message to those going (MultiCaseAction 24).
        row.addView(Button(context).apply {
            setText(R.string.events_add_to_calendar)
            setOnClickListener { SwitchAction(event, 24).run() }
        })
        row.addView(Button(context).apply {
            setText(R.string.events_message_attendees)
            setOnClickListener { MultiCaseAction(24, EventCard(FeedData(event)), RsvpResponse.YES).run() }
        })
        // The attendee row: who said yes, else the creator (CallbackDispatcher 9).
        val attendees = EventComposite(EventInfoModel(event))
        // A tap on it shows who answered what.
        row.addView(attendees.createView(row).apply { setOnClickListener { RsvpMembersFragment.create(event.id, event.spaceId).show() } })
        // Each row fetches its own YES list with a blank occurrence index. A list of N events
        // therefore makes N requests on every showEvents, and each reload makes them again.
        NetworkPresenter.getRsvpMembers(this, event.id, RsvpResponse.YES, "", CallbackDispatcher(9, attendees, event)) {
            Timber.w("Attendees of event %d failed to load: %s", event.id, it.message)
        }
        return row
    }

    companion object {
        /** The events screen of [space]. */
        @JvmStatic
        fun create(space: OwnableSpace) = EventsFragment().apply {
            // The space goes into the arguments as a Serializable under "space".
            arguments = Bundle().apply { putSerializable("space", space) }
        }
    }
}
