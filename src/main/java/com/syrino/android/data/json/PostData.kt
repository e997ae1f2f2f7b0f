package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import java.io.Serializable

/** A post (or event post, when [event] is set) as the server sends it, with the signed-in user's relation to it. */
class PostData(
    val id: Long = 0,
    @SerializedName("post_type") val postType: String? = null,
    val creator: Person = Person(),
    val body: String? = null,
    val url: String? = null,
    @SerializedName("has_current_user_cheered") val hasCurrentUserCheered: Boolean = false,
    @SerializedName("cheer_count") val cheerCount: Int = 0,
    @SerializedName("has_current_user_bookmarked") val hasCurrentUserBookmarked: Boolean = false,
    @SerializedName("has_current_user_muted") val hasCurrentUserMuted: Boolean = false,
    @SerializedName("has_current_user_muted_before") val hasCurrentUserMutedBefore: Boolean = false,
    val event: Event? = null,
    val title: String = "",
    @SerializedName("simple_text") val simpleText: String = "",
    @SerializedName("main_image_url") var mainImageUrl: String = "",
    @SerializedName("is_video") val isVideo: Boolean = false,
    @SerializedName("video_asset_id") val videoAssetId: String? = null,
    @SerializedName("embedded_link") val embeddedLink: EmbeddedLinkData = EmbeddedLinkData(),
    @SerializedName("space_tag") val spaceTag: SpaceTagData = SpaceTagData(),
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("prompt_type") val promptType: String? = null,
    @SerializedName("predicted_completion_time") val predictedCompletionTime: String? = null,
) : Serializable
