package com.syrino.android.features.webui

import com.syrino.android.data.constants.ContrastStyle
import java.io.Serializable

/**
 * What a web UI screen shows: the page at [targetUrl] with its title bar, and how it exits.
 * Internal pages (the app's own web UI) need the user's access token; external ones do not.
 */
data class WebPayload(
    val targetUrl: String = "",
    val titleText: String = "",
    val contrastStyle: ContrastStyle = ContrastStyle.DEFAULT,
    /** The space whose theme colours the bars ([ContrastStyle.THEME]). */
    val spaceContext: Serializable? = null,
    val isExternalUrl: Boolean = false,
    /** Whether the screen that opened the page waits for its result. */
    val callerExpectingResult: Boolean = false,
    /** Whether user, space, branding and content are reloaded before the screen closes. */
    val refreshDataOnExit: Boolean = false,
) : Serializable {

    fun isEmpty(): Boolean = targetUrl.isEmpty()

    fun requiresAuthentication(): Boolean = !isExternalUrl

    companion object {
        @JvmStatic
        fun empty() = WebPayload()
    }
}
