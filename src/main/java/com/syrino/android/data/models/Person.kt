package com.syrino.android.data.models

import android.graphics.Bitmap
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import java.io.Serializable

/** A member as the app shows them and the server sends them inside posts and lists: id, names and avatar. */
class Person(
    val id: Long = 0,
    @SerializedName("first_name") val firstName: String = "",
    @SerializedName("last_name") val lastName: String = "",
    @SerializedName("avatar_url") val avatarUrl: String = "",
    /** The profile details, when this person came from a member profile. */
    val details: MemberData? = null,
) : Serializable {
    private val profile get() = details ?: MemberData()
    val segmentTitle get() = profile.segmentTitle
    fun hasCustomizedSegment() = profile.hasCustomizedSegment && segmentTitle.isNotBlank()
    val miniBio get() = profile.miniBio
    val introduction get() = profile.introduction
    val badge get() = profile.badge
    val isAmbassador get() = profile.isAmbassador
    val location get() = profile.location
    val isLocationGuessed get() = profile.hasGuessedLocation
    val followers get() = profile.followersCount
    val following get() = profile.followingCount
    val similarMembersList get() = profile.similarMembers
    val badgeCustomField get() = profile.badgeCustomField
    val referredByUser get() = profile.referredByUser
    val referredMembersList get() = profile.referredMembers
    val personalLinksList get() = profile.personalLinks
    val flexSpacesMap get() = profile.flexSpaces
    val eventsList get() = profile.events

    /** The profile's cover picture, once loaded (it is not kept when the person is saved). */
    @Transient
    var backgroundImage: Bitmap? = null

    fun hasBackgroundBitmap() = backgroundImage != null

    /** First and last name, as shown under a post. */
    val fullName: String
        get() = "$firstName $lastName".trim()

    /** Whether this is the signed-in user. */
    val isCurrentUser: Boolean
        get() = id == User.current().id

    /** The thin form lists and conversations carry. */
    fun toPersonThin(): PersonThinData = PersonThinData().also {
        it.id = id
        it.firstName = firstName
        it.lastName = lastName
        it.avatarUrl = avatarUrl
    }

    companion object {
        /** The person a member profile describes. */
        @JvmStatic
        fun fromMemberData(data: MemberData) = Person(data.id, data.firstName, data.lastName, data.avatarUrl, data)

        /** The person a member profile describes, with its details. */
        @JvmStatic
        fun create(data: MemberData) = fromMemberData(data)

        /** The person a thin member record (a list row, a mention) describes. */
        @JvmStatic
        fun create(data: PersonThinData) = Person(data.id, data.firstName, data.lastName, data.avatarUrl)

        /** A copy of [person] (e.g. a comment's creator). */
        @JvmStatic
        fun create(person: Person) = Person(person.id, person.firstName, person.lastName, person.avatarUrl)
    }
}
