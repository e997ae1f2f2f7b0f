package com.syrino.android.features.content.composer.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.data.json.PersonThinData

/** The @mention suggestions list: the members found for the token being typed ([query]); a tap hands the member to [onPick]. */
class MentionMemberAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The token the shown (or awaited) results are for. */
    var query = ""
    var members: List<PersonThinData> = emptyList()
        private set
    var onPick: ((PersonThinData) -> Unit)? = null

    override fun getItemCount() = members.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = members[position].fullName
        holder.itemView.setOnClickListener { onPick?.invoke(members[position]) }
    }

    companion object {
        /** Shows [results] found for [query], unless the user has typed on since (stale results are dropped). */
        @JvmStatic
        fun applyResults(adapter: MentionMemberAdapter, query: String, results: List<*>) {
            if (query != adapter.query) return
            adapter.members = results.filterIsInstance<PersonThinData>()
            adapter.notifyDataSetChanged()
        }
    }
}
