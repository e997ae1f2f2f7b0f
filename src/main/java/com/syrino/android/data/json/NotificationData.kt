package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** One of the user's notifications as the REST API sends it: its id and whether it was read. */
class NotificationData(
    val id: Long,
    @SerializedName("is_read") var isRead: Boolean
) {
    /** Takes over the state of a newer copy of the same notification. */
    fun copyFrom(other: NotificationData) {
        isRead = other.isRead
    }
}
