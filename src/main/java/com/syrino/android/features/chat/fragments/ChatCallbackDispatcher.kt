/*
 * Routes a single consumer callback to one of thirty bodies, chosen by the integer artifactId
 * given at construction. Each body casts target and captured to the types it expects, casts the
 * consumed value the same way, and then acts on those objects. The bodies cover chat conversation
 * screens, composer mentions and video attachments, poll answerer lists, post creation and moving,
 * drafts, course content, log export, the navigation drawer and, for any other id, the event
 * message popup. The dispatcher keeps no state of its own; each body changes the objects it was
 * given. If artifactId does not match the runtime types of target, captured or the consumed value,
 * a ClassCastException is thrown.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope

import camera.ActionCallback
import app.composer.ComposerVideoAction
import navigation.WebUiCallback
import deeplinks.DeepLinkCallback
import coursework.CourseworkErrorCallback
import coursework.CourseworkSuccessCallback

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersList
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragmentModel
import com.syrino.android.features.content.posts.moving.components.SpaceListItemModel
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.course.screens.LockedContentFragment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.detail.components.PostNavigationCardComponent
import com.syrino.android.features.detail.components.PostPreviewCardComponent
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment
import com.syrino.android.features.drawer.pages.SideEffect
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable
import java.util.ArrayList

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Serializable consumer that runs one of several callback bodies, selected by [artifactId],
 * using the two captured values [target] and [captured] together with the consumed value.
 */
class ChatCallbackDispatcher(val artifactId: Int, val target: Any?, val captured: Any?) : MNConsumer<Any?>, Serializable {
    /**
     * Runs the body for artifactId. Each branch casts obj first, even where the value is otherwise
     * unused, so a value of the wrong type fails at once rather than later.
     */
    override fun acceptThrows(obj: Any?) {
        when (artifactId) {
            0 -> {
                val conversationMemberFragment = target as ConversationMemberFragment
                val arrayList = captured as MutableList<Avatar>
                val conversationData = obj as ConversationData
                // Any id other than -1 loads the conversation in a coroutine on the fragment's
                // lifecycle scope. For -1, a partial conversation is built locally from the
                // selected avatars and opened right away.
                if (conversationData.id != -1L) {
                    conversationMemberFragment.lifecycleScope.launch { FetchConversationLambda(conversationMemberFragment, conversationData) }
                } else {
                    // The current user is added to the selected avatars, so the member count
                    // includes them. For example, two selected people give a memberCount of 3.
                    arrayList.add(Avatar.createForPerson(User.current().toPersonThin()))
                    conversationData.memberCount = arrayList.size
                    val arrayList2 = ArrayList<PersonThinData>(arrayList.size)
                    for (avatar in arrayList) {
                        // The !! throws a NullPointerException if any avatar, including the one
                        // just added, has no person.
                        arrayList2.add(avatar.person!!)
                    }
                    conversationData.users = arrayList2
                    // The feature flag decides whether the partial conversation opens in the
                    // compose-based detail screen or in the legacy one.
                    if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)) {
                        PairConversationDetailFragment.launchForPartialConversation(conversationData)
                    } else {
                        LegacyPairConversationDetailFragment.launchForPartialConversation(conversationData)
                    }
                }
            }
            1 -> {
                val legacyBaseConversationDetailFragment = target as LegacyBaseConversationDetailFragment
                val recyclerComponent = captured as RecyclerComponent
                (obj as Int).toInt()
                // Each call records the current time on the fragment and then hides the soft
                // keyboard from the recycler's root view.
                legacyBaseConversationDetailFragment.openedAtMillis = System.currentTimeMillis()
                AppUtil.hideKeyboard(recyclerComponent.rootView)
            }
            2 -> {
                val legacyBaseConversationDetailFragment2 = target as LegacyBaseConversationDetailFragment
                val mNConsumer = captured as MNConsumer<Any?>
                val iconGutterModel = obj as IconGutterModel
                // The conversation kind selects the menu, and the captured consumer is passed to
                // it. A single-user conversation with no pairedMember, or a conversation of none
                // of the three kinds, shows no menu.
                if (legacyBaseConversationDetailFragment2.conversation.isSingleUser()) {
                    val pairedMember = legacyBaseConversationDetailFragment2.conversation.pairedMember
                    if (pairedMember != null) {
                        DialogUtil.showPairConversationMoreMenu(Person.create(pairedMember), legacyBaseConversationDetailFragment2.conversation.id, legacyBaseConversationDetailFragment2.conversation.isMuted(), mNConsumer)
                    }
                } else if (legacyBaseConversationDetailFragment2.conversation.isGroupChat()) {
                    DialogUtil.showGroupConversationMoreMenu(legacyBaseConversationDetailFragment2.conversation.id, legacyBaseConversationDetailFragment2.conversation.isMuted(), mNConsumer)
                } else if (legacyBaseConversationDetailFragment2.conversation.isAllMemberChat()) {
                    DialogUtil.showAllMemberChatConversationMoreMenu(legacyBaseConversationDetailFragment2.conversation.id, legacyBaseConversationDetailFragment2.conversation.isMuted(), mNConsumer)
                }
            }
            3 -> {
                val legacyBaseConversationDetailFragment3 = target as LegacyBaseConversationDetailFragment
                val componentAdapter = captured as ComponentAdapter<*>
                val paginationResult = obj as PaginationResult
                // The PaginationResult is unpacked into a Boolean, a direction and an inserted
                // item count.
                val startPosition = paginationResult.component1()
                val paginationDirection = paginationResult.component2()
                val insertedCount = paginationResult.component3()
                // On the first load, the flag is cleared so this branch runs only once. The list
                // is then scrolled to insertedCount + 1 (for example, 20 loaded items scroll to
                // position 21), messages are marked read if the fragment allows it, and the whole
                // list is refreshed.
                if (legacyBaseConversationDetailFragment3.isConversationNew) {
                    legacyBaseConversationDetailFragment3.isConversationNew = false
                    legacyBaseConversationDetailFragment3.recyclerComponent.recycler.scrollToPosition(insertedCount + 1)
                    if (legacyBaseConversationDetailFragment3.shouldMarkMessagesRead()) {
                        legacyBaseConversationDetailFragment3.conversation.markRead(legacyBaseConversationDetailFragment3)
                    }
                    componentAdapter.notifyDataSetChanged()
                } else if (startPosition) {
                    componentAdapter.notifyDataSetChanged()
                } else {
                    // The ranged notifications below go to the fragment's adapter, not to the
                    // captured componentAdapter. Any direction other than the two listed is
                    // ignored.
                    when (paginationDirection) {
                        ComponentAdapter.PaginationDirection.BACKWARDS -> {
                            // When there is nothing earlier to load, the row at index 0 is removed
                            // first. The new items are then announced as inserted starting at 0.
                            if (!legacyBaseConversationDetailFragment3.conversation.hasPrevious) {
                                legacyBaseConversationDetailFragment3.adapter.notifyItemRemoved(0)
                            }
                            if (insertedCount > 0) {
                                legacyBaseConversationDetailFragment3.adapter.notifyItemRangeInserted(0, insertedCount)
                            }
                        }
                        ComponentAdapter.PaginationDirection.FORWARD -> {
                            // When there is nothing later to load, the row just after the last
                            // data item is removed. The inserted range ends at lastDataItemIndex;
                            // for example, with lastDataItemIndex 49 and 10 inserted, it covers
                            // positions 40 to 49.
                            if (!legacyBaseConversationDetailFragment3.conversation.hasNext) {
                                legacyBaseConversationDetailFragment3.adapter.notifyItemRemoved(legacyBaseConversationDetailFragment3.adapter.lastDataItemIndex + 1)
                            }
                            if (insertedCount > 0) {
                                legacyBaseConversationDetailFragment3.adapter.notifyItemRangeInserted(legacyBaseConversationDetailFragment3.adapter.lastDataItemIndex - insertedCount + 1, insertedCount)
                            }
                        }
                        else -> {}
                    }
                }
            }
            4 -> {
                val buttonModel = target as ButtonModel
                val mNAction = captured as MNAction
                (obj as CommandError)
                // On a command error the button is relabelled "try again" and marked dirty so it
                // redraws. The captured action then runs.
                buttonModel.buttonText = MNString.fromStringRes(R.string.try_again)
                buttonModel.markDirty()
                mNAction.run()
            }
            // Hands the query string and the result list to MentionMemberAdapter.applyResults.
            5 -> MentionMemberAdapter.applyResults(target as MentionMemberAdapter, captured as String, obj as List<*>)
            6 -> {
                val composerComponent = target as ComposerComponent
                val videoAttachmentComponent = captured as VideoAttachmentComponent
                // An empty optional, meaning no file was chosen, does nothing. Otherwise the file
                // is attached to the draft post with a video action and an error handler built for
                // this composer.
                val value = (obj as MNOptional<*>).value as LocalFileInfo?
                if (value != null) {
                    composerComponent.model.draftPost.attachAsset(composerComponent.subscriptionContext, ComposerVideoAction(videoAttachmentComponent, composerComponent), ConversationErrorHandler(4), value)
                }
            }
            7 -> {
                val publicAnswerersFragment = target as PublicAnswerersFragment
                val mNAction2 = captured as MNAction
                (obj as OwnableSpace)
                // Closes the loading dialog and registers one tab per poll choice. Each tab is
                // labelled with the choice's short display string and shows that choice's answerer
                // list. The captured action runs after all tabs are registered.
                LoadingDialog.close()
                for (choiceData in publicAnswerersFragment.pollCard.value.choices.rawDataList) {
                    publicAnswerersFragment.registerTab(choiceData.id, publicAnswerersFragment.pollCard.value.choices.getShortDisplayString(choiceData.id), PublicAnswerersList.create(publicAnswerersFragment.pollCard.value, choiceData))
                }
                MNCallback.safeInvoke(mNAction2)
            }
            8 -> {
                val publicAnswerersList = target as PublicAnswerersList
                val memberData = captured as MemberData
                (obj as MemberListComponent)
                // Keeps a single selection. The previously selected row is redrawn only if it
                // differs from the new member, and the new member's row is always redrawn.
                // Reselecting the same member therefore causes one update.
                if (publicAnswerersList.selectedMember != memberData) {
                    publicAnswerersList.notifyItemChanged(publicAnswerersList.selectedMember)
                }
                publicAnswerersList.selectedMember = memberData
                publicAnswerersList.notifyItemChanged(memberData)
            }
            9 -> {
                val publicAnswerersList2 = target as PublicAnswerersList
                val mNConsumer2 = captured as MNConsumer<Any?>
                val list = obj as List<*>
                // hasItems is updated before the list is forwarded, so the consumer already sees
                // the new empty or non-empty state.
                publicAnswerersList2.hasItems = !list.isEmpty()
                mNConsumer2.accept(list)
            }
            10 -> {
                val globalCreationFragment = target as GlobalCreationFragment
                val selectableFeature = captured as GlobalCreationFragmentModel.SelectableFeature
                (obj as TextModel)
                // The clicked text row only triggers the captured feature's selection; its own
                // content is not read.
                globalCreationFragment.handleFeatureSelected(selectableFeature)
            }
            11 -> {
                val globalCreationFragment2 = target as GlobalCreationFragment
                val tag = captured as Tag
                (obj as SpaceListItemModel)
                // Reports the space click to the model, swaps the search bar in the header for the
                // selected-space component, and then renders that component.
                globalCreationFragment2.fragmentModel.signalSpaceClicked(tag)
                globalCreationFragment2.replaceHeaderComponent(globalCreationFragment2.searchBarComponent, globalCreationFragment2.selectedSpaceComponent)
                globalCreationFragment2.selectedSpaceComponent.renderAndPopulate()
            }
            // Hands the search results and the consumer to
            // GlobalCreationFragmentModel.SearchResults.applyResults.
            12 -> GlobalCreationFragmentModel.SearchResults.applyResults(target as GlobalCreationFragmentModel.SearchResults, captured as MNConsumer<Any?>, obj as ListData<*>)
            13 -> {
                val movePostFragment = target as MovePostFragment
                val tag2 = captured as Tag
                (obj as SpaceListItemModel)
                // Passes the clicked space's tag to the move model, together with the fragment and
                // a fresh ActionCallback.
                movePostFragment.fragmentModel.signalSpaceClicked(movePostFragment, tag2, ActionCallback(22))
            }
            // Hands the search results and the consumer to
            // MovePostFragmentModel.SearchResults.applyResults.
            14 -> MovePostFragmentModel.SearchResults.applyResults(target as MovePostFragmentModel.SearchResults, captured as MNConsumer<Any?>, obj as ListData<*>)
            15 -> {
                val baseDraft = target as BaseDraft
                val mNAction3 = captured as MNAction
                val assetData = obj as AssetData
                // hasPendingVideoAsset is read before the local file and upload flag are cleared.
                // That earlier value decides whether the uploaded asset becomes the video asset or
                // the general asset.
                val hasPendingVideoAsset = baseDraft.hasPendingVideoAsset
                baseDraft.localFile = FileInfo.empty
                baseDraft.isVideoUploading = false
                // Any embedded link is replaced with an empty one, so the uploaded asset is what
                // the draft keeps.
                baseDraft.embeddedLink = EmbeddedLinkData()
                if (hasPendingVideoAsset) {
                    // The cast throws if a pending video upload returns an asset that is not
                    // VideoAssetData.
                    baseDraft.videoAsset = (assetData as VideoAssetData)
                } else {
                    baseDraft.asset = assetData
                }
                // The dirty flow is updated only after the captured action has run.
                MNCallback.safeInvoke(mNAction3)
                baseDraft._isDirtyFlow.value = baseDraft.isDirty
            }
            16 -> {
                val baseDraft2 = target as BaseDraft
                val mNConsumer3 = captured as MNConsumer<Any?>
                (obj as CommandError)
                // Only a pending video upload shows a toast. In every case the local file and
                // upload flag are cleared, and the error is passed on to the captured consumer.
                if (baseDraft2.hasPendingVideoAsset) {
                    ToastUtil.showError(MNString.fromStringRes(R.string.video_upload_failed))
                }
                baseDraft2.localFile = FileInfo.empty
                baseDraft2.isVideoUploading = false
                MNCallback.safeInvoke(mNConsumer3, obj)
            }
            17 -> {
                val draftPoll = target as DraftPoll
                val mNConsumer4 = captured as MNConsumer<Any?>
                (obj as PostData)
                Timber.d("Poll creation was successful!")
                // The original post is updated from the returned data only when it is not empty.
                // The consumer receives the PostData in either case.
                if (draftPoll.originalPost.isNotEmpty()) {
                    draftPoll.originalPost.updateFromPostData(obj)
                }
                mNConsumer4.accept(obj)
            }
            18 -> {
                val postDetail = target as PostDetail
                val mNAction4 = captured as MNAction
                val listData = obj as ListData<*>
                // Stores the fetched default comment thread on the post detail before the captured
                // action runs.
                Timber.d("Fetched ${listData.size} default comment thread")
                postDetail.setDefaultComments(listData)
                MNCallback.safeInvoke(mNAction4)
            }
            // The consumed value is ignored; the captured composite is forwarded to the consumer
            // held as target.
            19 -> (target as MNConsumer<Any?>).accept(captured as TableOfContentsComposite)
            20 -> {
                val isClickable = target as Ref.BooleanRef
                val driver = captured as TableOfContentsDriver
                val progressButtonComponent = obj as ProgressButtonComponent
                // The shared BooleanRef gates the click, so a tap while it is false does nothing.
                if (isClickable.element) {
                    progressButtonComponent.model.markBusy()
                    // The button is marked busy before navigation. An http link opens in the web
                    // UI titled after the current space, with one callback for each of two
                    // outcomes; any other link goes to the deep link manager.
                    val str = driver.navigationState().currentPostLink
                    if (UrlUtil.isHttpLink(str)) {
                        WebUiNavigator.inSpace(driver.currentSpace).custom(driver.currentSpace.groupManagementTitle, str).show(WebUiCallback(progressButtonComponent, 0), WebUiCallback(progressButtonComponent, 1))
                    } else {
                        DeepLinkManager.handleLink(str, true, DeepLinkCallback(progressButtonComponent, 24))
                    }
                }
            }
            21 -> {
                val courseContentFragment = target as CourseContentFragment
                val courseContentTinyData = captured as CourseContentTinyData
                (obj as PostPreviewCardComponent)
                // Navigates to the captured coursework item by id and prompt type. Neither a busy
                // state nor callbacks are involved.
                courseContentFragment.courseHost.getCourseFeature().handleCourseworkNavigation(courseContentTinyData.id, courseContentTinyData.promptType)
            }
            22 -> {
                val courseContentFragment2 = target as CourseContentFragment
                val postCard = captured as PostCard
                (obj as PostNavigationCardComponent)
                // Marks the navigation card busy, then navigates by post id and prompt type. The
                // fragment receives success and error callbacks.
                courseContentFragment2.navigationCard.markBusy()
                courseContentFragment2.courseHost.getCourseFeature().handleCourseworkNavigation(postCard.postId, postCard.post.promptType, CourseworkSuccessCallback(courseContentFragment2, 2), CourseworkErrorCallback(courseContentFragment2, 6))
            }
            23 -> {
                val lockedContentFragment = target as LockedContentFragment
                val legacyButtonModel = captured as LegacyButtonModel
                (obj as LegacyButtonComponent)
                // The button is marked busy only while show() runs and is set idle again
                // immediately afterwards.
                legacyButtonModel.markBusy()
                TableOfContentsFragment.createForSpace(lockedContentFragment.space).show()
                legacyButtonModel.markIdle()
            }
            24 -> {
                val tableOfContentsFragment = target as TableOfContentsFragment
                val placeholderComponent = captured as PlaceholderComponent?
                (obj as CommandError)
                // After a load error, a new body component is added, the placeholder is removed if
                // one exists, the body is made visible, and the error is shown in a dialog.
                tableOfContentsFragment.addBodyComponent(tableOfContentsFragment.createBodyComponent())
                if (placeholderComponent != null) {
                    tableOfContentsFragment.removeBodyComponent(placeholderComponent)
                }
                tableOfContentsFragment.setBodyVisible(true)
                DialogUtil.showError(obj)
            }
            25 -> {
                val mNConsumer5 = target as MNConsumer<Any?>
                val sb = captured as StringBuilder
                val list2 = obj as List<LogcatEntry>
                // Each entry's message is followed by a newline; for example, messages "a" and "b"
                // give "a\nb\n". Because the builder is captured, repeated calls keep adding to
                // the same text.
                for (logcatEntry in list2) {
                    sb.append(logcatEntry.message)
                    sb.append("\n")
                }
                mNConsumer5.accept(sb.toString())
            }
            26 -> {
                val navigationDrawerFragment = target as NavigationDrawerFragment
                val sideEffect = captured as SideEffect
                // The drawer closes only when the value is true. onComplete runs either way, and
                // the cast throws for any SideEffect other than ShowCustomLink.
                if (obj as Boolean) {
                    navigationDrawerFragment.drawerHost.closeDrawer()
                }
                (sideEffect as SideEffect.ShowCustomLink).onComplete.invoke()
            }
            27 -> {
                val switcherPageFragment = target as SwitcherPageFragment
                val menuItemModel = captured as MenuItemModel
                (obj as Boolean)
                // The Boolean result is not used: the menu item is always set idle and the drawer
                // always closes.
                menuItemModel.markIdle()
                switcherPageFragment.drawerHost.closeDrawer()
            }
            28 -> {
                val switcherPageFragment2 = target as SwitcherPageFragment
                val menuItemComponent = captured as MenuItemComponent
                val appSessionResult = obj as AppSessionResult
                // The loading dialog is closed first. On success, the network's menu item is
                // removed and the page re-rendered; on failure, the original error is logged and
                // shown in a dialog.
                LoadingDialog.close()
                if (appSessionResult.isSuccess) {
                    Timber.d("Network Removed. Refreshing List...")
                    switcherPageFragment2.networkList.removeChild(menuItemComponent)
                    switcherPageFragment2.renderAndPopulate()
                } else {
                    Timber.w("Failed to remove network: %s", appSessionResult.originalError.message)
                    DialogHelper.showErrorDialog(appSessionResult.originalError)
                }
            }
            else -> {
                // Used for every id not listed above. Sending is disabled, the chosen space
                // becomes the target, and the captured RSVP response is submitted with false.
                val eventMessageAllPopup = target as EventMessageAllPopup
                val rsvpResponse = captured as RsvpResponse
                (obj as OwnableSpace)
                eventMessageAllPopup.sendingEnabled = false
                eventMessageAllPopup.targetSpace = obj
                eventMessageAllPopup.submitRsvp(rsvpResponse, false)
            }
        }
    }
}
