package com.syrino.android.features.webui

import com.syrino.android.app.models.spaces.api.OwnableSpace

/** Paths of web UI pages (under the `web_base_url` setting) that screens open by address. */
object WebUrls {
    /** The settings of [space]'s pinned posts of type [pinType]. */
    @JvmStatic
    fun pinnedTypeSettings(space: OwnableSpace, pinType: String): String = "spaces/${space.id}/settings/pinned/$pinType"
}
