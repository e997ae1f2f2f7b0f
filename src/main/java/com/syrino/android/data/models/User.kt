package com.syrino.android.data.models

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.PersonThinData

/** A member of a network, identified by its server [id]. */
class User(val id: Long) {
    /** Whether this member accepts private chat (their own switch). */
    var isPrivateChatOn: Boolean = true
        private set

    /** Members this user has blocked. */
    val blacklistedMemberIds: MutableSet<Long> = mutableSetOf()

    fun togglePrivateChat(enabled: Boolean) {
        isPrivateChatOn = enabled
    }

    fun hasBlacklistedMember(memberId: Long): Boolean = memberId in blacklistedMemberIds

    /**
     * Whether this user may chat privately with [members]: the network must allow private chat,
     * and where the network lets members switch it off, this user and each member must have it on.
     */
    fun isPrivateChatEnabled(vararg members: PersonThinData): Boolean {
        val network = Network.current()
        return when {
            !network.isPrivateChatEnabled -> false
            !network.isIndividualPrivateChatControlEnabled -> true
            else -> isPrivateChatOn && members.all { it.enabledFeatures?.privateChat != false }
        }
    }

    companion object {
        private var currentUser = User(0)

        /** The signed-in user; id 0 until the session sets one. */
        @JvmStatic
        fun current(): User = currentUser

        /** Makes [user] the signed-in user. */
        @JvmStatic
        fun setCurrent(user: User) {
            currentUser = user
        }
    }
}
