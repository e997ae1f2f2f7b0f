package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.SolmeBexData
import com.syrino.android.data.models.Event

/** A member's profile as the REST API sends it: the thin facts plus where they live and whom they follow. */
open class MemberData : PersonThinData() {
    @SerializedName("location")
    var location: String = ""

    @SerializedName("followed_user_ids")
    var followedUserIds: List<Long> = emptyList()

    @SerializedName("has_guessed_location")
    var hasGuessedLocation: Boolean = false

    @SerializedName("segment_title")
    var segmentTitle: String = ""

    @SerializedName("has_customized_segment")
    var hasCustomizedSegment: Boolean = false

    @SerializedName("mini_bio", alternate = ["short_bio"])
    var miniBio: String = ""
    var introduction: String = ""

    /** The member's role in the network (e.g. "Host"), shown as a badge. */
    var badge: String = ""

    @SerializedName("is_ambassador")
    var isAmbassador: Boolean = false

    @SerializedName("followers_count")
    var followersCount: Int = 0

    @SerializedName("following_count")
    var followingCount: Int = 0

    @SerializedName("similar_members")
    var similarMembers: List<MemberData> = emptyList()

    @SerializedName("badge_custom_field")
    var badgeCustomField: BadgeCustomFieldData? = null

    @SerializedName("referred_by_user")
    var referredByUser: PersonThinData? = null

    @SerializedName("referred_members")
    var referredMembers: List<PersonThinData> = emptyList()

    @SerializedName("personal_links")
    var personalLinks: List<EmbeddedLinkData> = emptyList()

    /** The spaces the member belongs to, by space collection key. */
    @SerializedName("flex_spaces")
    var flexSpaces: Map<String, List<SolmeBexData>> = emptyMap()

    /** The events the member is going to. */
    var events: List<Event> = emptyList()
}
