package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The segments a member holds in the network's badge field (e.g. the cohorts they belong to): its
 * [title], the first of them with their avatars, and how many they hold in all.
 */
class BadgeCustomFieldData : Serializable {
    var title: String = ""

    @SerializedName("total_memberships")
    var totalMemberships: Int = 0
    var segments: List<Segment> = emptyList()

    /** One segment of the field and its avatar. */
    class Segment : Serializable {
        var id: Long = 0

        @SerializedName("avatar_url")
        var avatarURL: String = ""
    }
}
