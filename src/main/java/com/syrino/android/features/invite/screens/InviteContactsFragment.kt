package com.syrino.android.features.invite.screens

import app.feed.prompts.ViewBindingProvider
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.features.invite.adapters.InviteContactsListAdapter
import com.syrino.android.features.invite.adapters.models.Contacts
import com.syrino.android.R
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** Invites people to the network: shows the user's referral link, ready to copy and share. */
class InviteContactsFragment : FullComponentFragment() {
    /** The contacts that can be invited; a search narrows what [inviteContactsListAdapter] shows. */
    val contactList = ArrayList<ContactBody>()
    val inviteContactsListAdapter = InviteContactsListAdapter(Contacts.create(contactList))

    override fun onSetupComponents() {
        val link = ViewBindingProvider(this, 12)() as String
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(R.string.invite_contacts_title) }))
        addBodyComponent(ClipboardFieldComponent(ClipboardFieldModel().apply { text = link }))
    }
}
