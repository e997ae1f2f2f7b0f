package com.syrino.android.features.chat.component.start

import com.syrino.android.data.json.MemberData

/**
 * The members picked to start a chat with, at most [capacity] of them (1 for a private chat).
 */
class ChatMemberSelection(private val capacity: Int) : Iterable<ChatMemberSelection.Selected> {
    /** One picked member. */
    class Selected(val person: MemberData) {
        val id: Long get() = person.id
    }

    private val selected = mutableListOf<Selected>()

    val memberList: List<Selected> get() = selected.toList()

    val isFull: Boolean get() = selected.size >= capacity

    /** Adds [member] unless the selection is full or already holds it; says whether it was added. */
    fun add(member: MemberData): Boolean {
        if (isFull || selected.any { it.id == member.id }) return false
        return selected.add(Selected(member))
    }

    fun remove(memberId: Long) = selected.removeAll { it.id == memberId }

    override fun iterator(): Iterator<Selected> = selected.iterator()
}
