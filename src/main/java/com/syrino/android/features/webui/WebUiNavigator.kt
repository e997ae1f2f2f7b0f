package com.syrino.android.features.webui

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Event
import android.net.Uri
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.ui.fragments.MBFragment

/** Builds the address of a web UI page (under the `web_base_url` setting) and opens it in [WebFragment]. */
class WebUiNavigator private constructor(private val path: String, private val title: MNString? = null) {

    /** The settings page at [settingsPath] under this scope ("" for the settings root). */
    fun settingsPath(settingsPath: String) =
        WebUiNavigator(if (settingsPath.isEmpty()) "$path/settings" else "$path/settings/$settingsPath")

    /** The settings root page of this scope. */
    fun settings() = settingsPath("")

    /** The page at [url] (a path under `web_base_url`), with [title] on its bar. */
    fun custom(title: MNString, url: String) = WebUiNavigator(url, title)

    /** The settings page where the member upgrades their billing plan. */
    fun settingsBillingUpgrade() = settingsPath("billing/upgrade")

    /** The article editor for a new article. */
    fun createArticle() = WebUiNavigator("$path/articles/new")

    /** The article editor for the post [postId]. */
    fun editArticle(postId: Long) = WebUiNavigator("$path/posts/$postId/edit")

    /** The same page with [params] as its query. */
    fun withQueryParameters(params: Map<String, String>) = WebUiNavigator(
        params.entries.fold(Uri.parse(path).buildUpon()) { uri, (key, value) -> uri.appendQueryParameter(key, value) }.build().toString()
    )

    /**
     * Opens the page, then runs [onShown]; [onFailed] runs instead when there is no app screen to
     * open it over.
     */
    fun show(onShown: MNAction, onFailed: MNAction) {
        if (!MBApplication.hasMainActivity()) return MNCallback.safeInvoke(onFailed)
        show()
        MNCallback.safeInvoke(onShown)
    }

    /** The calendar page with its filters. */
    fun filteredCalendar() = WebUiNavigator("$path/calendar/filtered")

    /** The calendar page filtered to the event [event] (its other dates). */
    fun filteredCalendar(event: Event) = filteredCalendar().withQueryParameters(mapOf("event_id" to event.id.toString()))

    /** The network's welcome checklist page. */
    fun welcomeChecklist() = WebUiNavigator("$path/welcome_checklist")

    /**
     * Opens the page in the app's web UI screen over the screen showing now, which gets the page's
     * result when it shows again; returns the id the result comes under.
     */
    fun show(): String {
        val fragment = WebFragment.create(WebPayload(MBApplication.getContext().getString(R.string.web_base_url) + path, title?.get(MBApplication.getContext()).orEmpty()))
        FragmentNavigator.currentFragment?.let { MBFragment.registerPendingRequest(fragment.requestID, it) }
        fragment.show()
        return fragment.requestID
    }

    companion object {
        /** Pages of [space]. */
        @JvmStatic
        fun createNetwork() = WebUiNavigator(AppConfig.getCreateNetworkLink())

        @JvmStatic
        fun inSpace(space: OwnableSpace) = WebUiNavigator("spaces/${space.id}")

        /** Pages of the current network. */
        @JvmStatic
        fun inNetwork() = inSpace(Network.current())
    }
}
