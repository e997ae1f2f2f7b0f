package com.syrino.android.features.detail.components

import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The author of a post as its attribution card shows them: the member ([memberObject]) and whether
 * the card shows them as followed ([following]), which a tap flips before the server answers.
 */
class MemberAttributionCardModel(val memberObject: MemberData, var following: Boolean) : BaseComponentModel() {

    companion object {
        /** The card of [person], followed as the current user's follows say. */
        @JvmStatic
        fun forPerson(person: Person) = MemberAttributionCardModel(
            MemberData().apply { id = person.id; firstName = person.firstName; lastName = person.lastName; avatarUrl = person.avatarUrl },
            User.current().hasFollowedMember(person.id),
        )
    }
}
