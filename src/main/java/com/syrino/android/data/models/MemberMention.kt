package com.syrino.android.data.models

import com.syrino.android.data.json.PersonThinData

/** A member who can be mentioned (@name) in a post or message. */
class MemberMention(val user: PersonThinData) {
    val id: Long
        get() = user.id
    val name: String
        get() = user.fullName
}
