package com.syrino.android.features.events.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch4.CallbackDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * Who answered an event's invitation: one [RsvpMembersList] per answer (yes, maybe, no, none) for
 * the occurrence [instanceIndex]. On open the event's space is fetched again (a loading dialog
 * meanwhile), then the four lists load (CallbackDispatcher 0).
 */
class RsvpMembersFragment : MBFragment() {
    private val eventId by lazy { requireArguments().getLong(ARG_EVENT) }
    private val spaceId by lazy { requireArguments().getLong(ARG_SPACE) }
    val lists = RsvpResponse.values().associateWith { RsvpMembersList(it) }
    var instanceIndex = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            lists.forEach { (response, list) ->
                addView(TextView(context).apply { text = response.value })
                addView(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); adapter = list })
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LoadingDialog.showDark()
        val onSpace = CallbackDispatcher(0, this, MNAction { Timber.d("RSVP lists of event $eventId reloading") })
        OwnableSpace.refresh(this, spaceId, MNConsumer { onSpace.accept(it) }) {
            LoadingDialog.close()
            DialogUtil.showError(it)
        }
    }

    /** Reloads the [response] list of the current occurrence, the event's [space] being fresh. */
    fun loadMembers(space: OwnableSpace, response: RsvpResponse) {
        Timber.d("Loading %s answers to event %d of space %d", response.value, eventId, space.id)
        loadMembersFor(instanceIndex, response)
    }

    /** Reloads the [response] list for occurrence [instanceIndex] of the event. */
    fun loadMembersFor(instanceIndex: String, response: RsvpResponse) =
        lists.getValue(response).load(this, eventId, instanceIndex)

    companion object {
        private const val ARG_EVENT = "event_id"
        private const val ARG_SPACE = "space_id"

        @JvmStatic
        fun create(eventId: Long, spaceId: Long) = RsvpMembersFragment().apply { arguments = bundleOf(ARG_EVENT to eventId, ARG_SPACE to spaceId) }
    }
}
