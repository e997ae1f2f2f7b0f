package com.syrino.android.features.events.screens

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dispatch4.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.utils.DialogUtil

/**
 * The members who gave one [response] to an event, a row each (the [selectedMember]'s row is
 * marked selected, a tap selects one); while loading, or when nobody answered so, one row says so. Made for an event [card]
 * (answer YES), [refreshList] reloads the card's current instance; [onInstanceChanged] hears a new instance.
 */
class RsvpMembersList(val response: RsvpResponse) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var card: EventCard
    var instanceIndex = 0
        private set
    var onInstanceChanged: MNConsumer<Int>? = null

    constructor(card: EventCard) : this(RsvpResponse.YES) {
        this.card = card
        instanceIndex = card.instanceIndex
    }

    private val members = ArrayList<MemberData>()
    var hasMembers = false
    var isLoading = false
    var selectedMember: MemberData? = null

    /** Loads the members who answered [response] for occurrence [instanceIndex] (blank: any) of event [eventId]. */
    fun load(handler: SubscriptionHandler?, eventId: Long, instanceIndex: String) {
        isLoading = true
        refreshItems()
        NetworkPresenter.getRsvpMembers(handler, eventId, response, instanceIndex, CallbackDispatcher(2, this, MNConsumer<Any?> { loaded ->
            members.clear()
            members.addAll(loaded as List<MemberData>)
            refreshItems()
        })) {
            isLoading = false
            refreshItems()
            DialogUtil.showError(it)
        }
    }

    fun refreshItems() = notifyDataSetChanged()

    fun updateInstance(index: Int) {
        instanceIndex = index
    }

    /** Loads the members of the card's current instance again. */
    fun refreshList() = load(null, card.event.id, instanceIndex.toString())

    /** Redraws [member]'s row, if it is in the list. */
    fun notifyItemChanged(member: MemberData?) {
        val index = members.indexOf(member)
        if (index >= 0 && hasMembers && !isLoading) notifyItemChanged(index)
    }

    override fun getItemCount() = if (hasMembers && !isLoading) members.size else 1

    /** A row: a [MemberListComponent] holding the member's name. */
    private class Row(val component: MemberListComponent, parent: ViewGroup) : RecyclerView.ViewHolder(component.createView(parent)) {
        val name = TextView(parent.context).also { (itemView as ViewGroup).addView(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = Row(MemberListComponent(BaseComponentModel()), parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = (holder as Row).name
        holder.itemView.setOnClickListener(null)
        when {
            isLoading -> row.setText(R.string.rsvp_members_loading)
            !hasMembers -> row.setText(R.string.rsvp_members_empty)
            // A tap selects the member (CallbackDispatcher 3).
            else -> members[position].let { member ->
                row.text = member.fullName
                row.isSelected = member == selectedMember
                holder.itemView.setOnClickListener { CallbackDispatcher(3, this, member).accept(holder.component) }
            }
        }
    }
}
