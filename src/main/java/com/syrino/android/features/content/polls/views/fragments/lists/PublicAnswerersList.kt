/*
 * Shows the members who answered one poll choice as a RecyclerView of name rows. An inner adapter
 * reads the fragment's members and selectedMember fields directly. Callers set those fields and
 * then call notifyItemChanged for the rows whose selection changed. create stores the poll card
 * and the choice as serializable arguments.
 */
package com.syrino.android.features.content.polls.views.fragments.lists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.fragments.MBFragment

/** One tab of [PublicAnswerersFragment]: the members who picked one choice; a tapped member is [selectedMember]. */
class PublicAnswerersList : MBFragment() {
    /**
     * Setting a new list does not notify the adapter, so rows refresh only when a notify call
     * follows.
     */
    var members: List<MemberData> = emptyList()
    /**
     * Compared with equals in onBindViewHolder. After changing it, redraw both the old and the new
     * member's rows so the highlight moves.
     */
    var selectedMember: MemberData? = null
    var hasItems = false

    /**
     * Kept as a field so that notifyItemChanged reaches the same adapter the RecyclerView shows.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = members.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = members[position].fullName
            // A null selectedMember leaves every row unselected.
            holder.itemView.isSelected = members[position] == selectedMember
        }
    }

    /** Redraws [member]'s row, if shown. */
    fun notifyItemChanged(member: MemberData?) {
        // indexOf uses equals and gives -1 for a null or absent member, so such calls do nothing.
        // With duplicates, only the first matching row is redrawn.
        val index = members.indexOf(member)
        if (index >= 0) adapter.notifyItemChanged(index)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            // The qualified this is needed because inside apply, the name adapter refers to the
            // RecyclerView's own property.
            adapter = this@PublicAnswerersList.adapter
        }

    companion object {
        @JvmStatic
        fun create(card: PublicAnswerersFragment.PollCard, choice: PublicAnswerersFragment.ChoiceData) = PublicAnswerersList().apply {
            arguments = Bundle().apply {
                // PollCard and ChoiceData are Serializable, which lets them go into the Bundle.
                putSerializable("card", card)
                putSerializable("choice", choice)
            }
        }
    }
}
