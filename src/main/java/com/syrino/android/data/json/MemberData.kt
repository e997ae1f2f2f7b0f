package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** A member's profile as the REST API sends it: the thin facts plus where they live and whom they follow. */
open class MemberData : PersonThinData() {
    @SerializedName("location")
    var location: String = ""

    @SerializedName("followed_user_ids")
    var followedUserIds: List<Long> = emptyList()
}
