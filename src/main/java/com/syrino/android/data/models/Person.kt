package com.syrino.android.data.models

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
) : Serializable {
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
        fun fromMemberData(data: MemberData) = Person(data.id, data.firstName, data.lastName, data.avatarUrl)

        /** The person a thin member record (a list row, a mention) describes. */
        @JvmStatic
        fun create(data: PersonThinData) = Person(data.id, data.firstName, data.lastName, data.avatarUrl)

        /** A copy of [person] (e.g. a comment's creator). */
        @JvmStatic
        fun create(person: Person) = Person(person.id, person.firstName, person.lastName, person.avatarUrl)
    }
}
