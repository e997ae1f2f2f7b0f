/*
 * Shows speaker invitations for one live space, read lazily from the "space" argument that create
 * puts there. Attendees load once when components are set up; non-speakers go into a shared
 * presence object. Every search change or row tap rebuilds the body rows from that object's
 * filtered list and picked members. Send posts the picked list and keeps its button busy until the
 * request fails.
 */
package com.syrino.android.features.live.views.fragments

import androidx.core.os.bundleOf
import app.callbacks.dispatch.SwitchedAction
import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ListData
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.models.people.LiveParticipantPresence
import com.syrino.android.features.live.models.people.LiveSelectedAttendeePresence
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * Picks attendees of a live [space] to invite as speakers; says how many invites are left. The audience
 * (its attendees who do not speak) is listed and searched by name (SwitchedAction 17); a tap picks or
 * unpicks one; Send invites those picked, then says so and goes back (SwitchedAction 18).
 */
class InviteSpeakerFragment : FullComponentFragment() {

    /**
     * Falls back to an empty LiveSpace when the argument is missing, so the fragment needs create
     * to get a real space id.
     */
    val space: LiveSpace by lazy { getArgumentSafe("space", LiveSpace()) }

    /** The attendees searched and selected to invite. */
    private val presence = LiveParticipantPresence()

    /**
     * Search and selection use the same object, so the filtered list and the picked members share
     * one state.
     */
    fun getSearchModel() = presence

    fun getSelectionModel() = presence

    /**
     * Only the attendee rows are tracked here, so a redraw removes them and leaves the
     * remaining-invites text in place.
     */
    private val rows = ArrayList<TextComponent>()

    override fun onSetupComponents() {
        // This local presence hides the field; here it supplies only the remaining invite count.
        val presence = ViewBindingProvider(this, 19)() as LiveSelectedAttendeePresence
        val send = ButtonGutterModel(MNString.fromStringRes(R.string.send_invites), null)
        // Taps are dropped while a send is running or when nobody is picked.
        send.onClickHandler = { if (!send.isBusy && getSelectionModel().memberList.isNotEmpty()) sendInvites(send) }
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(R.string.invite_speaker_title); setPrimaryRightButton(send) }))
        val search = SearchBarComponent(SearchBarModel())
        search.model.onNewSearchTermListener = { SwitchedAction(17, this, search.model).run(); showAudience() }
        addHeaderComponent(search)
        addBodyComponent(TextComponent(TextModel().setText(MNString.fromStringRes(R.string.invite_speaker_remaining, presence.remainingInvites))))
        // Speakers are left out, so only the audience can be picked.
        NetworkPresenter.getLiveAttendees(this, space.id, MNConsumer<Any?> { attendees ->
            @Suppress("UNCHECKED_CAST")
            getSearchModel().participants.addAll((attendees as ListData<LiveAttendeeData>).items.filter { !it.isSpeaker }.map { it.user })
            showAudience()
        }, MNConsumer { DialogUtil.showError(it) })
    }

    /** One row for each attendee the search term matches, marked when picked. */
    private fun showAudience() {
        // Old rows are removed before new ones are added; otherwise each redraw would stack a
        // second list.
        rows.forEach(::removeBodyComponent)
        rows.clear()
        // This is the live selection list, not a copy, so the row handlers below change the
        // selection itself.
        val picked = getSelectionModel().memberList
        for (person in getSearchModel().filtered) {
            val row = TextModel().setText(if (person in picked) MNString.fromStringRes(R.string.invite_speaker_picked, person.fullName) else MNString.fromString(person.fullName))
            // remove returns false for someone not yet picked, who is then added; tapping Ann
            // twice picks her, then unpicks her.
            row.onClickHandler = { if (!picked.remove(person)) picked.add(person); showAudience() }
            rows += TextComponent(row).also(::addBodyComponent)
        }
    }

    private fun sendInvites(send: ButtonGutterModel) {
        // The button stays busy until the error branch marks it idle.
        send.markBusy()
        NetworkPresenter.inviteSpeakers(this, space.id, getSelectionModel().memberList, SwitchedAction(18, send, this)) {
            send.markIdle()
            DialogUtil.showError(it)
        }
    }

    companion object {
        /** The speaker invitations of the live [space]; `show()` opens it. */
        @JvmStatic
        fun create(space: LiveSpace) = InviteSpeakerFragment().apply { arguments = bundleOf("space" to space) }
    }
}
