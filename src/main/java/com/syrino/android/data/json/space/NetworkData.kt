package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.features.api.GlobalFeature

/** A network as the REST API sends it (`networks/{id}`). */
data class NetworkData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("feature_flags") val featureFlags: List<String>? = null,
    @SerializedName("avatar_url") val avatarUrl: String? = null,
    @SerializedName("banner_url") val bannerUrl: String? = null,
    @SerializedName("custom_links") val customLinks: List<CustomLinkData>? = null,
    @SerializedName("is_sso") val isSSO: Boolean = false,
    @SerializedName("private_chat") val privateChat: Boolean = true,
    @SerializedName("individual_private_chat_control") val individualPrivateChatControl: Boolean = false,
    @SerializedName("network_link") val networkLink: String? = null,
    /** The content types the user may create here ("article", "tip", ...). */
    @SerializedName("creatable_types") val creatableTypes: List<String>? = null,
    @SerializedName("can_invite") val canInvite: Boolean = false,
    /** What the network says it is for, in its own words. */
    @SerializedName("purpose") val purpose: String? = null,
    @SerializedName("header_color") val headerColor: String? = null,
    /** The user hosts the network. */
    @SerializedName("is_host") val isHost: Boolean = false,
    /** The network's features (feed, events, members, ...), in the order its menu shows them. */
    @SerializedName("features") val features: List<FeatureData> = emptyList(),
    /** The space where hosts meet before going live, when the network has one. */
    @SerializedName("green_room") val greenRoom: SolmeBexData? = null,
    /** What the network calls its segments (e.g. "Cohort"). */
    @SerializedName("segment_silo_name") val segmentSiloName: String? = null,
    /** The network's names of its space collections, by collection key. */
    @SerializedName("solme_bex_collections") val solmeBexCollections: Map<String, String>? = null,
    /** An SSO network may fill members' mini bios itself and lock them. */
    @SerializedName("sso_mini_bio_locked") val ssoMiniBioLocked: Boolean = false,
    /** Whether SSO sign-in runs in the app's own browser dialog rather than the device's browser. */
    @SerializedName("sso_use_internal_browser") val ssoUseInternalBrowser: Boolean = false,
    @SerializedName("sso_authentication_url") val ssoAuthenticationUrl: String? = null,
    /** Whether members may buy the network's digital plans in the app. */
    @SerializedName("can_purchase_digital_plans") val canPurchaseDigitalPlans: Boolean = false,
) {
    /** One feature of a network: the space it lives in and its slug ("feed", "events", ...). */
    data class FeatureData(
        @SerializedName("space_id") val spaceId: Long = 0,
        @SerializedName("slug") val slug: String = "",
    ) : java.io.Serializable {
        fun toOwnableSpaceFeature(): GlobalFeature = GlobalFeature(spaceId, slug)
    }
}
