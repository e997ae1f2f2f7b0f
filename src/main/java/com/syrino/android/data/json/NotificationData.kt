package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One of the user's notifications as the REST API sends it: its id, whether it was read, its HTML
 * text, the avatar of who caused it and when it last changed (ISO-8601).
 */
class NotificationData(
    val id: Long,
    @SerializedName("is_read") var isRead: Boolean,
    var text: String = "",
    @SerializedName("avatar_url") var avatarUrl: String? = null,
    @SerializedName("last_activity_at") var lastActivityAt: String = "",
    // The app link the notification opens.
    @SerializedName("link") val link: String = "",
) {
    /** Takes over the state of a newer copy of the same notification. */
    fun copyFrom(other: NotificationData) {
        isRead = other.isRead
        text = other.text
        avatarUrl = other.avatarUrl
        lastActivityAt = other.lastActivityAt
    }
}
