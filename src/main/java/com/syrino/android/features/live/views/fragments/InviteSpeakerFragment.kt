package com.syrino.android.features.live.views.fragments

import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.live.models.people.LiveParticipantPresence
import com.syrino.android.features.live.models.people.LiveSelectedAttendeePresence
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** Picks attendees of a live [space] to invite as speakers; says how many invites are left. */
class InviteSpeakerFragment : FullComponentFragment() {

    val space: LiveSpace by lazy { getArgumentSafe("space", LiveSpace()) }

    /** The attendees searched and selected to invite. */
    private val presence = LiveParticipantPresence()

    fun getSearchModel() = presence

    fun getSelectionModel() = presence

    override fun onSetupComponents() {
        val presence = ViewBindingProvider(this, 19)() as LiveSelectedAttendeePresence
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(R.string.invite_speaker_title) }))
        addBodyComponent(TextComponent(TextModel().setText(MNString.fromStringRes(R.string.invite_speaker_remaining, presence.remainingInvites))))
    }
}
