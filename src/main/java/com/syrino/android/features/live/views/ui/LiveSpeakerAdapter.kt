package com.syrino.android.features.live.views.ui

import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.features.live.data.ChimeMeetingData

/** The speaker tiles of a livestream shown in [tiles]: the member's own tile names them as an attendee of the meeting. */
class LiveSpeakerAdapter(private val tiles: LinearLayout) {
    private var localTile: TextView? = null

    /** Shows (or refreshes) the member's own tile for the meeting [data]. */
    fun updateLocalSpeakerTile(data: ChimeMeetingData) {
        val tile = localTile ?: TextView(tiles.context).also { localTile = it; tiles.addView(it, 0) }
        tile.text = data.attendeeId
    }
}
