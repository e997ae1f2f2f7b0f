package com.syrino.android.features.content.shared.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.models.Person
import java.io.Serializable

/** A comment on a post, as the server sends it: who wrote what under which post. */
class Comment(
    val id: Long = 0,
    @SerializedName("post_id") val postId: Long = 0,
    val body: String? = null,
    /** The root comment this one replies to; null for a root comment. */
    @SerializedName("parent_id") val parentId: Long? = null,
    val creator: Person = Person(),
    /** For a video comment still processing: when it was uploaded and when processing should finish. */
    @SerializedName("updated_at") val updatedAt: String? = null,
    @SerializedName("predicted_completion_time") val predictedCompletionTime: String? = null,
    /** Where the file or GIF attached to the comment is; null when none. */
    @SerializedName("asset_url") val assetUrl: String? = null,
) : Serializable
