package com.syrino.android.features.invite.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.features.invite.adapters.models.Contacts

/** Lists contacts to invite, one row (name over phone) each, a tap hands the contact to [onInvite]; [updateSource] swaps the contacts shown. */
class InviteContactsListAdapter(private var source: Contacts) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onInvite: MNConsumer<ContactBody>? = null

    fun updateSource(contacts: Contacts) {
        source = contacts
    }

    override fun getItemCount() = source.items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contact = source.items[position]
        (holder.itemView as TextView).text = listOf(contact.name, contact.phone).filter { it.isNotEmpty() }.joinToString("\n")
        holder.itemView.setOnClickListener { onInvite?.accept(contact) }
    }
}
