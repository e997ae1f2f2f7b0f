package com.syrino.android.features.live.views.fragments

import androidx.core.os.bundleOf
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** The participants of a live broadcast's space (given in the "live_broadcast" argument), searchable by name. */
class LiveSpaceParticipantsFragment : FullComponentFragment() {
    private val liveBroadcast: LiveBroadcast by lazy { getArgumentSafe("live_broadcast", LiveBroadcast.empty()) }

    fun getLiveSpaceModel() = liveBroadcast

    /** Searches the participants by name; shown from the title's search button. */
    val searchBarComponent = SearchBarComponent(SearchBarModel().apply { toggleVisible(false) })

    override fun onSetupComponents() {
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(R.string.live_participants_title) }))
    }

    companion object {
        /** The participants screen of [liveBroadcast]'s space; `show()` opens it. */
        @JvmStatic
        fun create(liveBroadcast: LiveBroadcast) = LiveSpaceParticipantsFragment().apply { arguments = bundleOf("live_broadcast" to liveBroadcast) }
    }
}
