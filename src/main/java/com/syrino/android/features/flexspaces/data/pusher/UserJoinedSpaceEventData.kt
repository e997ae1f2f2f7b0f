package com.syrino.android.features.flexspaces.data.pusher

import com.google.gson.annotations.SerializedName

/** Realtime "user_joined_space" event data: the space a member joined. */
data class UserJoinedSpaceEventData(@SerializedName("space_id") val spaceId: Long = 0)
