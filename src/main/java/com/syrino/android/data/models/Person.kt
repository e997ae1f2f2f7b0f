package com.syrino.android.data.models

import com.syrino.android.data.json.PersonThinData

/** A member as the app shows them: id, names and avatar. */
class Person(val id: Long, val firstName: String, val lastName: String, val avatarUrl: String) {
    /** The thin form lists and conversations carry. */
    fun toPersonThin(): PersonThinData = PersonThinData().also {
        it.id = id
        it.firstName = firstName
        it.lastName = lastName
        it.avatarUrl = avatarUrl
    }
}
