package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName

/** A space as the REST API sends it (`spaces`): its network and the collection it is filed in. */
data class SolmeBexData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("network_id") val networkId: Long = 0,
    @SerializedName("collection_id") val collectionId: Long = 0,
    @SerializedName("collection_name") val collectionName: String? = null,
    @SerializedName("avatar_url") val avatarUrl: String? = null,
    @SerializedName("header_color") val headerColor: String? = null,
    @SerializedName("is_host") val isHost: Boolean = false,
    @SerializedName("is_moderator") val isModerator: Boolean = false,
    @SerializedName("is_member") val isMember: Boolean = false,
    /** The content types the user may create here ("article", "tip", ...). */
    @SerializedName("creatable_types") val creatableTypes: List<String>? = null,
    /** The space runs a course (lessons with progress). */
    @SerializedName("has_course") val hasCourse: Boolean = false,
)
