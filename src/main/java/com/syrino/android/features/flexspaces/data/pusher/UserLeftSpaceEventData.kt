package com.syrino.android.features.flexspaces.data.pusher

import com.google.gson.annotations.SerializedName

/** Realtime "user_left_space" event data: the space a member left. */
data class UserLeftSpaceEventData(@SerializedName("space_id") val spaceId: Long = 0)
