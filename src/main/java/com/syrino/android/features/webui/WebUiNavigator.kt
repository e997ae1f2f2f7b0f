package com.syrino.android.features.webui

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.contexts.MBApplication

/** Builds the address of a web UI page (under the `web_base_url` setting) and opens it. */
class WebUiNavigator private constructor(private val path: String) {

    /** The calendar page with its filters. */
    fun filteredCalendar() = WebUiNavigator("$path/calendar/filtered")

    /** Opens the page in the browser. */
    fun show() {
        AppUtil.launchBrowser(MBApplication.getContext().getString(R.string.web_base_url) + path)
    }

    companion object {
        /** Pages of [space]. */
        @JvmStatic
        fun inSpace(space: OwnableSpace) = WebUiNavigator("spaces/${space.id}")
    }
}
