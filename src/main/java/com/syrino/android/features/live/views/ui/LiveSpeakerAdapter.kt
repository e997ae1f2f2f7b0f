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

    /** Shows one tile for each speaker on stage, named [names], after the member's own tile. */
    fun showSpeakers(names: List<String>) {
        val own = if (localTile == null) 0 else 1
        tiles.removeViews(own, tiles.childCount - own)
        names.forEach { tiles.addView(TextView(tiles.context).apply { text = it }) }
    }
}
