package com.syrino.android.app.managers

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.ImpressionData
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeEvent
import timber.log.Timber

/**
 * The app's configuration: the app token the API gave it, and the networks it has sessions on
 * (saved with their data, one of them the primary network the app opens at start).
 */
object AppConfig {
    // The listener this installation keeps on its own realtime channel before sign-in (e.g. while
    // a password-reset email is on its way); null when none.
    private var installationListener: Pair<String, RealtimeEvent>? = null

    /** Listens on this installation's [channel] before sign-in, replacing any earlier listener. */
    fun registerInstallationChannel(channel: String, event: RealtimeEvent) {
        unregisterInstallationChannel()
        Realtime.register(channel, event)
        installationListener = channel to event
    }

    /** Stops listening on the installation channel, if it listens. */
    fun unregisterInstallationChannel() {
        installationListener?.let { (channel, event) -> Realtime.unregister(channel, event) }
        installationListener = null
    }

    private const val PREF_SAVED_NETWORKS = "pref_saved_networks"
    private val gson = Gson()

    /** The app token: requests made before a user signs in carry it. */
    @JvmStatic
    val appToken: String
        get() = SharedPrefUtil.getString(SharedPrefsConfig.PREF_APP_TOKEN)

    @JvmStatic
    fun setupToken(token: String) {
        Timber.d("Setting up the app token")
        SharedPrefUtil.putString(SharedPrefsConfig.PREF_APP_TOKEN, token)
    }

    /** The configuration the API sent at start, once it has. */
    @JvmStatic
    var config: AppConfigData? = null
        private set

    /** Applies the configuration the API sent; [onComplete] hears true (the boot goes on). */
    @JvmStatic
    fun handleConfigLoaded(onComplete: MNConsumer<Any>, data: AppConfigData) {
        Timber.d("App configuration loaded")
        config = data
        MNCallback.safeInvoke(onComplete, true)
    }

    /** Whether the configuration says how to count impressions. */
    @JvmStatic
    fun hasImpressionData(): Boolean = config?.impressionData != null

    /** How impressions are counted; only when [hasImpressionData]. */
    @JvmStatic
    fun getImpressionData(): ImpressionData = config!!.impressionData!!

    /** The configuration could not be loaded; [onComplete] hears false. */
    @JvmStatic
    fun handleConfigError(onComplete: MNConsumer<Any>, error: CommandError) {
        Timber.e("Failed to load the app configuration: ${error.message}")
        MNCallback.safeInvoke(onComplete, false)
    }

    /** The network the app opens at start; [Network.EMPTY] when none is saved. */
    @JvmStatic
    val primaryNetwork: Network
        get() = getSavedNetwork(SharedPrefUtil.getString(SharedPrefsConfig.PREF_CURRENT_COMMUNITY_ID).toLongOrNull() ?: 0)

    /** Saves [network] and makes it the primary network. */
    @JvmStatic
    fun setPrimaryNetwork(network: Network) {
        val data = (network as? NetworkImpl)?.data ?: NetworkData(network.id, network.name)
        saveNetworks(savedNetworks() + (network.id to data))
        SharedPrefUtil.putString(SharedPrefsConfig.PREF_CURRENT_COMMUNITY_ID, network.id.toString())
    }

    /** The networks saved on this device. */
    @JvmStatic
    fun getSavedNetworks(): List<Network> = savedNetworks().values.map { Network.from(it) }

    @JvmStatic
    fun hasSavedNetwork(networkId: Long): Boolean = savedNetworks().containsKey(networkId)

    /** The saved network, or [Network.EMPTY] when it is not saved. */
    @JvmStatic
    fun getSavedNetwork(networkId: Long): Network = savedNetworks()[networkId]?.let { Network.from(it) } ?: Network.EMPTY

    /** Forgets the saved network (and that it is primary, if it was). */
    @JvmStatic
    fun removeSavedNetwork(networkId: Long) {
        saveNetworks(savedNetworks() - networkId)
        if (SharedPrefUtil.getString(SharedPrefsConfig.PREF_CURRENT_COMMUNITY_ID) == networkId.toString()) {
            SharedPrefUtil.removeValue(SharedPrefsConfig.PREF_CURRENT_COMMUNITY_ID)
        }
    }

    private fun savedNetworks(): Map<Long, NetworkData> {
        val json = SharedPrefUtil.getString(PREF_SAVED_NETWORKS).ifEmpty { return emptyMap() }
        return gson.fromJson(json, object : TypeToken<Map<Long, NetworkData>>() {}.type)
    }

    private fun saveNetworks(networks: Map<Long, NetworkData>) =
        SharedPrefUtil.putString(PREF_SAVED_NETWORKS, gson.toJson(networks))

    /** Seconds of playhead between two video progress reports to the server; 0 or less turns them off. */
    @JvmStatic
    fun getVideoProgressFrequency(): Int = MBApplication.getContext().resources.getInteger(R.integer.video_progress_frequency)

    /** How many chat messages one page request asks for. */
    @JvmStatic
    fun getChatPageSize(): Int = 25

    /** How many top feed card ids are kept as the feed's last-seen ones. */
    @JvmStatic
    val lastSeenFeedIdsCap: Int
        get() = MBApplication.getContext().resources.getInteger(R.integer.last_seen_feed_ids_cap)

    /** The privacy policy page members agree to, e.g. before speaking in a livestream. */
    @JvmStatic
    fun getPrivacyPolicyLink(): String = MBApplication.getContext().getString(R.string.privacy_policy_link)

    /** Longest title a livestream may have. */
    @JvmStatic
    fun getMaximumLiveTitleLength(): Int = MBApplication.getContext().resources.getInteger(R.integer.maximum_live_title_length)

    /** The terms of use page. */
    @JvmStatic
    val termsOfUseLink: String
        get() = MBApplication.getContext().getString(R.string.terms_of_use_link)

    /** The page where members report a problem to support. */
    @JvmStatic
    fun getReportProblemLink(): String = MBApplication.getContext().getString(R.string.report_problem_link)

    /** Whether a network is created on the web (in the in-app browser) rather than natively. */
    @JvmStatic
    fun getCreateNetworkThroughInAppBrowser(): Boolean =
        MBApplication.getContext().resources.getBoolean(R.bool.create_network_in_app_browser)

    /** The web UI page (under `web_base_url`) that creates a network. */
    @JvmStatic
    fun getCreateNetworkLink(): String = MBApplication.getContext().getString(R.string.create_network_link)

    /** The store page where a member manages a subscription bought through Apple. */
    @JvmStatic
    fun getSubscriptionAppleManageLink(): String = MBApplication.getContext().getString(R.string.subscription_apple_manage_link)

    /** The help centre page. */
    @JvmStatic
    fun getHelpPageLink(): String = MBApplication.getContext().getString(R.string.help_page_link)

    /** Longest gap (seconds) between two messages of one sender that still share one header. */
    @JvmStatic
    fun getChatSetGapSeconds(): Int = 300

    /** Gap (seconds) between two messages after which a date separator is drawn. */
    @JvmStatic
    fun getChatSeparatorSeconds(): Int = 3600
    /**
     * The calendar feed (a web UI page under `web_base_url`) of the current network's events for
     * the current member: only the events the member RSVP'd to when [onlyRsvps], else all of them.
     */
    @JvmStatic
    fun getSyncCalendarLinkForUser(onlyRsvps: Boolean): String = MBApplication.getContext().let {
        it.getString(R.string.web_base_url) + it.getString(
            R.string.sync_calendar_link, AppSession.currentNetwork.id, AppSession.currentUser.id, onlyRsvps
        )
    }
}
