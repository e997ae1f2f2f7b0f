package com.syrino.android.app.analytics.json.body

import com.google.gson.annotations.SerializedName

/**
 * The JSON body of one analytics event as the REST API's event log takes it: the event's name,
 * action, object and target, and its properties (space context, owning space, post, comment,
 * share channel), and who logged it when no user is signed in.
 */
class EventLogBody(val event: Event?, @SerializedName("visitor_id") val visitorId: String? = null) {

    /** One logged event. */
    class Event(
        val name: String,
        val action: String,
        @SerializedName("object_type") val objectType: String?,
        @SerializedName("object_id") val objectId: String?,
        @SerializedName("target_type") val targetType: String?,
        @SerializedName("target_id") val targetId: String?,
        val properties: Properties?
    )

    /** Where the event happened. */
    class Properties(
        @SerializedName("space_id") var spaceId: Long? = null,
        @SerializedName("context_space_id") var contextSpaceId: Long? = null,
        @SerializedName("owning_space_id") var owningSpaceId: Long? = null,
        @SerializedName("properties") var propertiesObject: PropertiesObject? = PropertiesObject()
    )

    /** Details of the event's content and channel. */
    class PropertiesObject(
        @SerializedName("post_id") var postId: Long? = null,
        @SerializedName("comment_id") var commentId: Long? = null,
        var channel: String? = null
    )
}
