package com.syrino.android.features.live.views.fragments

import app.callbacks.DispatchConsumer
import app.callbacks.dispatch.SwitchedAction
import app.session.callbacks.ResponseConsumer
import androidx.core.os.bundleOf
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/** The participants of a live broadcast's space (given in the "live_broadcast" argument), searchable by name. */
class LiveSpaceParticipantsFragment : FullComponentFragment() {
    private val liveBroadcast: LiveBroadcast by lazy { getArgumentSafe("live_broadcast", LiveBroadcast.empty()) }

    fun getLiveSpaceModel() = liveBroadcast

    /** Searches the participants by name; shown from the title's search button. */
    val searchBarComponent = SearchBarComponent(SearchBarModel().apply { toggleVisible(false) })

    /** One row per participant the search term matches. */
    private val rows = ArrayList<TextComponent>()

    override fun onSetupComponents() {
        val title = TitleModel.createFor(this).apply { setTitle(R.string.live_participants_title) }
        // The search icon shows the search bar and hides itself (DispatchConsumer 3).
        title.setSecondaryRightAsSearch { DispatchConsumer(3, this, title).accept(title.secondaryRight) }
        addHeaderComponent(TitleComponent(title))
        // Each typed term filters the participants (SwitchedAction 23).
        searchBarComponent.model.onNewSearchTermListener = { SwitchedAction(23, this, searchBarComponent.model).run(); showParticipants() }
        addHeaderComponent(searchBarComponent)
        // The live room's attendees who speak (ResponseConsumer 10) are its participants.
        NetworkPresenter.getLiveAttendees(this, liveBroadcast.liveSpace.id, ResponseConsumer(10, MNConsumer<Any?> { speakers ->
            with(liveBroadcast.liveSpace.participantPresence.participants) {
                clear()
                @Suppress("UNCHECKED_CAST")
                addAll((speakers as List<LiveAttendeeData>).map { it.user })
            }
            showParticipants()
        }), MNConsumer { DialogUtil.showError(it) })
    }

    private fun showParticipants() {
        rows.forEach(::removeBodyComponent)
        rows.clear()
        for (person in liveBroadcast.liveSpace.participantPresence.filtered)
            rows += TextComponent(TextModel().setText(MNString.fromString(person.fullName))).also(::addBodyComponent)
    }

    companion object {
        /** The participants screen of [liveBroadcast]'s space; `show()` opens it. */
        @JvmStatic
        fun create(liveBroadcast: LiveBroadcast) = LiveSpaceParticipantsFragment().apply { arguments = bundleOf("live_broadcast" to liveBroadcast) }
    }
}
