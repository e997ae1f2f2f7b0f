package com.syrino.android.features.chat.component.start

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The members a chat can be started with (everyone but the user, those whose name contains
 * [searchTerm] when it is set), one [ChatSelectableMemberModel] each, loaded in one page.
 */
class ChatStartMembers(private var searchTerm: String) : IndexablePageableModel<ChatSelectableMemberModel> {
    private val rows = mutableListOf<ChatSelectableMemberModel>()
    private var loaded = false

    override val count: Int get() = rows.size
    override val hasNext: Boolean get() = !loaded
    override val hasPrevious: Boolean get() = false
    override val loadStrategy: InfiniteLoadStrategy get() = InfiniteLoadStrategy.FORWARD

    override suspend fun fetchNext(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        val result = suspendCancellableCoroutine<Any> { cont ->
            NetworkPresenter.getMembers(null, false, { cont.resume(it) }, { cont.resume(it) })
        }
        if (result is CommandError) return MNCallback.safeInvoke(onError, result)
        @Suppress("UNCHECKED_CAST")
        val members = (result as List<MemberData>).filter { it.id != User.current().id && it.fullName.contains(searchTerm, true) }
        rows.clear()
        members.forEach { rows.add(ChatSelectableMemberModel(it)) }
        loaded = true
        MNCallback.safeInvoke(onSuccess, members.size)
    }

    override suspend fun fetchPrevious(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) =
        MNCallback.safeInvoke(onSuccess, 0)

    override fun clear() {
        rows.clear()
        loaded = false
    }

    override fun getItem(index: Int) = rows[index]

    override fun getItemPosition(item: ChatSelectableMemberModel) = rows.indexOf(item)

    override fun iterator(): Iterator<ChatSelectableMemberModel> = rows.iterator()

    fun selectMemberAt(index: Int) {
        rows[index].isSelected = true
        rows[index].isDisabled = false
    }

    /** Filters the next load to members whose name contains [term]. */
    fun setSearchTerm(term: String) {
        searchTerm = term
    }

    /** Disables every row not selected, so no further member can be picked. */
    fun disableAllUnselected() = rows.forEach { it.isDisabled = !it.isSelected }

    /** Enables every row again (the selection has room). */
    fun enableAll() = rows.forEach { it.isDisabled = false }
}
