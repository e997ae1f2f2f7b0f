package com.syrino.android.features.invite.screens

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.dispatch.SwitchedAction
import app.dispatch4.CallbackDispatcher
import app.feed.prompts.ViewBindingProvider
import com.google.android.exoplayer2.source.u0_2
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.strings.MNString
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
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** Invites people to the network: shows the user's referral link, ready to copy and share, and the device's contacts (with permission), which a search narrows, a tap inviting one by SMS. */
class InviteContactsFragment : FullComponentFragment() {
    /** The contacts that can be invited; a search narrows what [inviteContactsListAdapter] shows. */
    val contactList = ArrayList<ContactBody>()
    val inviteContactsListAdapter = InviteContactsListAdapter(Contacts.create(contactList))

    override fun onSetupComponents() {
        val link = ViewBindingProvider(this, 12)() as String
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(R.string.invite_contacts_title) }))
        addBodyComponent(ClipboardFieldComponent(ClipboardFieldModel().apply { text = link }))
        // A search narrows the contacts to those whose name or phone holds the term (SwitchedAction 14).
        val search = SearchBarModel().apply { searchHint = MNString.fromStringRes(R.string.search) }
        search.onNewSearchTermListener = { SwitchedAction(14, this, search).run() }
        addBodyComponent(SearchBarComponent(search))
        // The contacts, a row each; a tap invites that contact by SMS with the link (CallbackDispatcher 28).
        inviteContactsListAdapter.onInvite = MNConsumer { CallbackDispatcher(28, link, it).accept(NavigationButtonModel()) }
        addBodyComponent(ViewComponent(RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context); adapter = inviteContactsListAdapter }))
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
