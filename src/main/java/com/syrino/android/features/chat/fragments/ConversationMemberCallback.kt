/*
 * Handles the results and taps of a member selection screen, choosing the handler by the integer
 * kind set at construction. A loaded page of members is matched against the current selection and
 * its rows are re-marked. A load error stops the refresh and shows a dialog. The commit button
 * looks up the conversation with the selected members. A resolved Conversation opens the new or
 * legacy pair detail screen.
 */
package com.syrino.android.features.chat.fragments

import callbacks.SharedCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.utils.DialogUtil
import callbacks.ErrorDialogCallback
import java.io.Serializable

class ConversationMemberCallback(
    private val fragment: ConversationMemberFragment,
    private val kind: Int
) : MNConsumer<Any?>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(arg: Any?) {
        when (kind) {
            0 -> {
                // After a page loads, each row whose member id is already in memberPresence is
                // selected again, so reloaded rows show the selection already held.
                arg as PaginationResult
                val context = fragment
                // KOTLIN: Scope Function -> .also executes block and returns receiver
                context.chatStartMembers.also { component ->
                    context.memberPresence.also { selectionList ->
                        component.forEachIndexed { index, recyclable ->
                            val memberId = (recyclable as ChatSelectableMemberModel).memberData.id
                            // KOTLIN: Scope Function -> .also executes block and returns receiver
                            selectionList.any { it.person.id == memberId }.also {
                                if (it) {
                                    component.selectMemberAt(index)
                                }
                            }
                        }
                        // Once the selection list reports full, unselected rows are disabled so no
                        // further member can be picked.
                        if (selectionList.isFull) {
                            component.disableAllUnselected()
                        }
                    }
                }
                context.recycler.also { component ->
                    if (component.isRecyclerRefreshing) {
                        component.toggleRecyclerRefreshing(false)
                    }
                }
                // A full adapter refresh is used because any row's selection or enabled state may
                // have changed.
                context.adapter.notifyDataSetChanged()
            }
            1 -> {
                arg as CommandError
                val context = fragment
                // On a load error, the refresh indicator is stopped before the error dialog is
                // shown.
                context.recycler.also { component ->
                    if (component.isRecyclerRefreshing) {
                        component.toggleRecyclerRefreshing(false)
                    }
                }
                DialogUtil.showError(arg, ErrorDialogCallback(10))
            }
            2 -> {
                arg as ButtonGutterModel
                // KOTLIN: Scope Function -> .also executes block and returns receiver
                fragment.memberPresence.also { selectionList ->
                    val memberList = selectionList.memberList
                    // With no members selected the tap does nothing. Otherwise the button is
                    // marked busy, and MemberConversationErrorCallback kind 0 clears that mark on
                    // failure.
                    if (memberList.isNotEmpty()) {
                        arg.markBusy(true)
                        // Only the ids go into the request; FragmentPostFetchHandler also receives
                        // the full member list.
                        val memberIds = memberList.map { it.id }.toList()
                        NetworkPresenter.getMemberConversation(
                            fragment,
                            memberIds,
                            FragmentPostFetchHandler(0, fragment, memberList),
                            MemberConversationErrorCallback(arg, 0)
                        )
                    }
                }
            }
            else -> {
                arg as Conversation
                val context = fragment
                // The fragment's flag picks which pair detail screen opens the conversation.
                if (context.isNewComposeChatEnabled()) {
                    PairConversationDetailFragment.beginCreate(arg, SharedCallback(18))
                } else {
                    LegacyPairConversationDetailFragment.beginCreate(arg, SharedCallback(19))
                }
            }
        }
    }
}
