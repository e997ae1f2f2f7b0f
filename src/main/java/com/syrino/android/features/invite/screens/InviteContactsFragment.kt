package com.syrino.android.features.invite.screens

import app.feed.prompts.ViewBindingProvider
import com.google.android.exoplayer2.source.u0_2
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.screens.FeedCommandHandler
import com.syrino.android.features.feed.screens.ResponseHandler
import com.syrino.android.presenters.permission.DevicePermissionHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.features.invite.adapters.InviteContactsListAdapter
import com.syrino.android.features.invite.adapters.models.Contacts
import com.syrino.android.R
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** Invites people to the network: shows the user's referral link, ready to copy and share, and reads the device's contacts (with permission). */
class InviteContactsFragment : FullComponentFragment() {
    /** The contacts that can be invited; a search narrows what [inviteContactsListAdapter] shows. */
    val contactList = ArrayList<ContactBody>()
    val inviteContactsListAdapter = InviteContactsListAdapter(Contacts.create(contactList))

    override fun onSetupComponents() {
        val link = ViewBindingProvider(this, 12)() as String
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(R.string.invite_contacts_title) }))
        addBodyComponent(ClipboardFieldComponent(ClipboardFieldModel().apply { text = link }))
        // With the contacts permission, the phone contacts (u0_2 4) are read once, one per number and sorted.
        DevicePermissionHandler.handlePermission(false, MNConsumer { granted ->
            if (granted) Observable.create(u0_2(4)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseHandler(8, MNConsumer { showContacts(it as List<ContactBody>) })::accept, FeedCommandHandler(26)::accept)
        }, DevicePermissionHandler.Permission.CONTACTS)
    }

    private fun showContacts(contacts: List<ContactBody>) {
        contactList.apply { clear(); addAll(contacts) }
        inviteContactsListAdapter.updateSource(Contacts.create(contactList))
        inviteContactsListAdapter.notifyDataSetChanged()
    }
}
