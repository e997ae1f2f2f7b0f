/*
 * Routes click, network and realtime events for a legacy conversation screen to its fragment. The
 * kind given at construction picks the branch and sets the type the single argument must have;
 * each branch casts it and throws on a mismatch. Branches read the fragment's conversation,
 * adapter and component models, and many chain into FragmentRefreshAction or other kind-numbered
 * callbacks. The conversation is read with !!, so any branch that touches it needs the fragment to
 * hold one by then.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.utils.DialogUtil
import camera.ActionCallback
import app.ai.chat.ActionConsumer
import java.io.Serializable
import timber.log.Timber

class FragmentEventHandler(
    private val fragment: LegacyBaseConversationDetailFragment,
    private val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        when (kind) {
            0 -> {
                val commandError = arg as CommandError
                fragment.adapter.notifyDataSetChanged()
            }

            1 -> {
                val headerModel = arg as AvatarHeaderModel
                // A profile opens only when the conversation has a paired member; otherwise the
                // click does nothing.
                val pairedMember = fragment.conversation!!.pairedMember
                if (pairedMember != null) {
                    ProfileFragment.createForUser(pairedMember.id).show()
                }
            }

            2 -> {
                val headerModel = arg as AvatarHeaderModel
                // Kinds 2, 4 and 10 differ only in the type of the clicked model; each opens the
                // member list on its first tab with the current member count.
                ConversationMemberFragment.create(
                    conversationId = fragment.conversation!!.id,
                    tabIndex = 0,
                    memberCount = fragment.conversation!!.memberCount
                ).show()
            }

            3 -> {
                val headerModel = arg as AvatarHeaderModel
                SolmeBex.refresh(
                    fragment,
                    fragment.conversation!!.id,
                    ActionConsumer(26),
                    ActionConsumer(27)
                )
            }

            4 -> {
                val textGutterModel = arg as TextGutterModel
                ConversationMemberFragment.create(
                    conversationId = fragment.conversation!!.id,
                    tabIndex = 0,
                    memberCount = fragment.conversation!!.memberCount
                ).show()
            }

            5 -> {
                val avatarGutterModel = arg as AvatarGutterModel
                SolmeBex.refresh(
                    fragment,
                    fragment.conversation!!.id,
                    ActionConsumer(29),
                    AttachAssetCallback(0)
                )
            }

            6 -> {
                val composerBarModel = arg as ComposerBarModel
                // The flag is checked and then set before any send, so further taps are ignored
                // while the bar stays busy.
                if (!composerBarModel.isBusy) {
                    Timber.d("Composer Commit Button Clicked...")
                    composerBarModel.markBusy()
                    val pairedMember = fragment.conversation!!.pairedMember
                    if (pairedMember != null) {
                        // A blacklisted paired member gets a warning dialog with two follow-up
                        // actions instead of an immediate send.
                        if (AppSession.currentUser.hasBlacklistedMember(pairedMember.id)) {
                            DialogUtil.showChatBlockedMemberWarning(
                                pairedMember,
                                FragmentRefreshAction(
                                    fragment,
                                    2
                                ), FragmentRefreshAction(fragment, 3)
                            )
                        } else {
                            fragment.sendDraftMessage(
                                FragmentRefreshAction(
                                    fragment,
                                    4
                                )
                            )
                        }
                    }
                    // Conversations without a paired member send straight away, so each commit
                    // takes exactly one of the three paths.
                    if (pairedMember == null) {
                        fragment.sendDraftMessage(FragmentRefreshAction(fragment, 5))
                    }
                }
            }

            7 -> {
                val chatMessagePayload = arg as ChatMessagePayload
                // A payload that arrives after the view is gone is dropped rather than applied to
                // the screen.
                if (fragment.isViewAvailable) {
                    fragment.onMessage(chatMessagePayload)
                }
            }

            8 -> {
                val messageId = arg as Long
                // Each item's messageData is read with !! during the search, so an item without it
                // throws; -1 means the message is not present.
                val index = fragment.conversation!!.indexOfFirst { conversation ->
                    conversation.messageData!!
                        .id == messageId
                }
                if (index >= 0) {
                    // For a message at index 3, the row for item 2 is refreshed and the row for
                    // item 3 is removed; at index 0 the lookup uses index -1.
                    fragment.adapter.notifyItemChanged(fragment.adapter.getAdapterIndex(index - 1))
                    fragment.adapter.notifyItemRemoved(fragment.adapter.getAdapterIndex(index))
                    // If the data count is still above the index, another item now fills that
                    // slot, and its row is refreshed too.
                    if (index < fragment.adapter.getDataItemCount()) {
                        fragment.adapter.notifyItemChanged(fragment.adapter.getAdapterIndex(index))
                    }
                }
            }

            9 -> {
                val eventData = arg as TypingEventData
                val model = fragment.typingIndicatorComponent.model
                model.processTypingEvent(eventData)
                // The indicator is hidden whenever the processed event leaves nobody typing.
                model.toggleGone(!model.anyUsersTyping)
                model.markDirty()
                // A TypingEventAction with the same model and event runs after 30000 ms, which is
                // 30 seconds.
                AppUtil.runAfterDelay(
                    30000L,
                    TypingEventAction(model, eventData, 1)
                )
            }

            10 -> {
                val avatarBarModel = arg as AvatarBarModel
                ConversationMemberFragment.create(
                    conversationId = fragment.conversation!!.id,
                    tabIndex = 0,
                    memberCount = fragment.conversation!!.memberCount
                ).show()
            }

            11 -> {
                val commandError = arg as CommandError
                // Only a 412 status forces an adapter refresh; any other error is ignored here.
                if (commandError.isStatus(412)) {
                    fragment.adapter.forceRefresh(
                        ActionCallback(14),
                        ActionConsumer(25)
                    )
                }
            }

            12 -> {
                val success = arg as Boolean
                // An existing conversation forces a reload. A new one skips the reload and instead
                // swaps the loading placeholder for the list and updates the title.
                if (!fragment.conversation!!.isNew()) {
                    fragment.adapter.forceRefresh(FragmentRefreshAction(fragment, 6), ActionConsumer(28))
                } else {
                    fragment.removeBodyComponent(fragment.loadingPlaceholder)
                    (fragment.recyclerComponent.model as RecyclerModel).toggleGone(false)
                    fragment.updateTitle()
                }
            }

            13 -> {
                val option = arg as String
                // Option strings must match exactly. An unrecognised option does nothing, and
                // BLOCK only navigates back.
                if ("ARCHIVE" == option) {
                    fragment.conversation!!.archive(
                        fragment,
                        FragmentRefreshAction(fragment, 7)
                    )
                } else if ("MUTE" == option) {
                    fragment.conversation!!.toggleMute(
                        fragment,
                        FragmentRefreshAction(fragment, 8)
                    )
                } else if ("BLOCK" == option) {
                    FragmentNavigator.handleBackPressed()
                }
            }

            14 -> {
                // Only the argument's type is checked; the presence bar is then marked dirty and
                // idle.
                arg as Int
                val model = fragment.presenceBarComponent.model as AvatarBarModel
                model.markDirty()
                model.markIdle()
            }

            15 -> {
                val containerModel = arg as ContainerModel
                fragment.onItemChatClickHandler()
            }

            else -> {
                // Every kind above 15 reads the argument as a user id and passes it to the
                // fragment's profile click handler.
                val userId = arg as Long
                fragment.onHandleUserProfileClick(userId)
            }
        }
    }
}
