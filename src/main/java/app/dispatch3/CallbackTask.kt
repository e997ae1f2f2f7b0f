/*
 * Runs one deferred step, chosen by an integer case code, against two untyped values captured when
 * the task was built: a target and an argument. Each branch casts both values to the types it
 * expects and then drives the matching UI, network or callback code, such as feed cards, the
 * composer bar, conversation screens, debouncers and space consumers. The task keeps no state
 * beyond its three constructor values, so the same instance can run more than once. Building it
 * with values that don't match the case code only fails when it runs, as a ClassCastException
 * thrown from the cast.
 */
package app.dispatch3

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.BaseFeedImpl
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.bottom.containers.PlaceholderLifecycleListener
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Post
import com.syrino.android.extensions.getEstimatedVideoProgressInPercent
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.carousel.populators.DiscoveryCardEventPopulator
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ThreadConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationErrorHandler
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.screens.PlaceholderFragment
import callbacks.ResultConsumer
import app.handlers.ActionCallback
import app.feed.FeedUpdateCoroutine
import app.export.EventExportCallback
import app.refresh.FragmentRefreshCallback
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Serializable action that runs one of several captured callbacks, selected by [caseIndex].
 */
@Suppress("UNCHECKED_CAST")
class CallbackTask(val caseIndex: Int, val target: Any?, val argument: Any?) : MNAction, Serializable {
  /**
   * Dispatches on caseIndex, and each branch is self-contained and returns nothing; exceptions
   * from casts or from the called code propagate to whoever invokes the action.
   */
  override fun runThrows() {
    // Shared only by cases 21 and 18, which push this value to a progress consumer before running
    // their follow-up action.
    val n = 100
    when (this.caseIndex) {
      // The card's suggested-members model fetches its next page, with the captured action wrapped
      // as a callback and an empty consumer given as the error path.
      28 -> {
        val card = this.target as LargeLocationPromptCard
        val action = this.argument as MNAction
        card.completeSuggestedMembersModel
          .fetchNext(FragmentNavigator.subscriptionHandler, ActionCallback(17, action), RxUtil.getEmptyConsumer())
      }
      27 -> {
        val card = this.target as SmallIndividualPromptCard
        val view = this.argument as SmallCompletePromptView
        // The transition state is cleared before the view is repopulated, so the populate call
        // sees the card outside any transition.
        card.clearTransitionState(false)
        view.populateFromPrompt(card)
      }
      26 -> {
        val list = this.target as RsvpMembersList
        val action = this.argument as MNAction
        // The list is updated to the card's current instance index before listeners hear about the
        // change and before the list is refreshed; the captured action runs last, after the
        // refresh.
        list.updateInstance(list.card.instanceIndex)
        MNCallback.safeInvoke(list.onInstanceChanged, list.card.instanceIndex)
        list.refreshList()
        MNCallback.safeInvoke(action)
      }
      25 -> {
        val model = this.target as ProgressBarModel
        val component = this.argument as CommentComponent
        // The progress is estimated from the comment's update time and predicted completion time,
        // and toInt truncates the result, so an estimate of 42.9 is stored as 42.
        model.currentProgress = (
          getEstimatedVideoProgressInPercent(
            (component.model as CommentModel).comment.updatedAt,
            (component.model as CommentModel).comment.predictedCompletionTime
          ).toInt()
        )
      }
      24 -> {
        val action = this.target as MNAction
        val fragment = this.argument as TableOfContentsFragment
        // The captured action runs first, and the table of contents is reported as seen only when
        // the space reports the user as a member.
        action.run()
        if (fragment.space.isMember()) {
          NetworkPresenter.updateSpaceTableOfContentsSeen(
            fragment, fragment.space.id, FragmentRefreshCallback(fragment, 2), ConversationErrorHandler(15)
          )
        }
      }
      23 -> {
        val fragment = this.target as TableOfContentsFragment
        // The placeholder may be null; in that case the content component is still added and only
        // the removal step is skipped.
        val component = this.argument as PlaceholderComponent?
        fragment.isContentLoaded = true
        fragment.addBodyComponent(fragment.createContentComponent())
        if (component != null) {
          fragment.removeBodyComponent(component)
        }
        fragment.refreshContent(true)
      }
      22 -> {
        val component = this.target as PromoCardComponent
        val action = this.argument as MNAction
        // Resets the card, runs the action, marks the model dirty and then animates in, handing
        // the same action to the animation as well.
        component.resetState()
        action.run()
        component.model.markDirty()
        component.animateIn(action)
      }
      21 -> {
        val model = this.target as ComposerBarModel
        val action = this.argument as MNAction
        // Reports the shared value to the composer bar's progress consumer before the follow-up
        // action runs.
        model.progressConsumer.accept(n)
        action.run()
      }
      20 -> {
        val model = this.target as ComposerBarModel
        val component = this.argument as ComposerBarComponent
        Timber.d("Asset Uploaded!")
        val draft = model.draft
        // When the draft has a video and an uploaded image, the new asset's URL and id become the
        // video's thumbnail; the attached video asset gets them if a video was uploaded, otherwise
        // the existing video does.
        if (draft.hasAnyVideo && draft.hasUploadedImageAsset) {
          if (draft.hasUploadedVideoAsset) {
            draft.attachedVideoAsset.thumbnailUrl = draft.newAsset().assetUrl
            draft.attachedVideoAsset.thumbnailId = draft.newAsset().id
          } else {
            draft.existingVideo.thumbnailUrl = draft.newAsset().assetUrl
            draft.existingVideo.thumbnailId = draft.newAsset().id
          }
          draft.notifyAssetChange()
        } else if (draft.hasUploadedVideoAsset) {
          draft.setCaptionsEnabled(draft.attachedVideoAsset.isCaptionsEnabled)
          ToastUtil.showDefault(component.resolveString(R.string.video_processing_toast_message))
          draft.notifyAssetChange()
        }
        // Whatever branch ran above, the upload progress is hidden and the component state is
        // updated; video options are hidden as well when the draft has no video.
        component.toggleUploadProgress(false)
        if (!component.model.draft.hasAnyVideo) {
          component.toggleVideoOptions(false)
        }
        component.updateState()
      }
      19 -> {
        val component = this.target as ComposerBarComponent
        val draft = this.argument as BaseDraft
        // The draft is converted to an attachment on the composer's media attachment model, which
        // is then marked dirty.
        val model = component.attachmentComponent.model as MediaAttachmentModel
        model.setAttachment(draft.toAttachment())
        model.markDirty()
      }
      18 -> {
        val model = this.target as ComposerComponentModel
        val action = this.argument as MNAction
        // Reports the same progress value as case 21, here on the composer component model, and
        // then runs the action.
        model.progressConsumer.accept(n)
        action.run()
      }
      17 -> {
        val fragment = this.target as LegacyBaseConversationDetailFragment
        val ref = this.argument as Ref.IntRef
        // After the full data refresh, the list scrolls to the first data item with the offset
        // held in the captured IntRef.
        fragment.adapter.notifyDataSetChanged()
        fragment.layoutManager
          .scrollToPositionWithOffset(fragment.adapter.firstDataItemIndex, ref.element)
      }
      16 -> {
        val fragment = this.target as ConversationMemberFragment
        val model = this.argument as SearchBarModel
        // The search term is copied from the search bar into the member list, and the avatar bar
        // is hidden.
        fragment.chatStartMembers.setSearchTerm(model.searchTerm)
        (fragment.avatarBarComponent.model as AvatarBarModel).toggleGone(true)
      }
      15 -> {
        val conversation = this.target as Conversation
        val fragment = this.argument as BaseConversationDetailFragment
        // Opens the thread screen for the captured conversation, using the realtime channel of the
        // fragment's own conversation.
        ThreadConversationDetailFragment.show(conversation, fragment.conversation.realtimeChannel)
      }
      14 -> {
        val populator = this.target as DiscoveryCardEventPopulator
        val post = this.argument as Post
        populator.populate(post)
      }
      13 -> {
        val fragment = this.target as AboutMeSuggestionFragment
        val model = this.argument as ButtonModel
        fragment.isRequestPending = false
        // Clears the pending-request flag and returns the button to idle.
        model.markIdle()
      }
      12 -> {
        val pendingFetch = this.target as AtomicInteger
        val action = this.argument as MNAction
        // A countdown shared by several fetches: starting at 3, the third call brings it to 0 and
        // fires the action once; later calls push it below 0 and fire the action again.
        if (pendingFetch.decrementAndGet() <= 0) {
          Timber.d("All pending data fetched.")
          MNCallback.safeInvoke(action)
        }
      }
      11 -> {
        val handler = this.target as SubscriptionHandler
        val event = this.argument as Event
        // A dark loading dialog is shown before the export data request starts.
        LoadingDialog.showDark()
        NetworkPresenter.getEventExportData(handler, event.id, EventExportCallback(event, 0), ResultConsumer(26))
      }
      10 -> {
        val event = this.target as UserActivityEvent
        val data = this.argument as FeedUpdateData
        // Launches a feed-update coroutine in the event's scope, so the update runs outside this
        // call.
        event.scope.launch(block = FeedUpdateCoroutine(event, data, null))
      }
      9 -> {
        val consumer = this.target as MNConsumer<DeepLinkResult>
        val error = this.argument as CommandError
        // Wraps the command error as an endpoint-error deep-link result and delivers it to the
        // consumer.
        MNCallback.safeInvoke(consumer, DeepLinkResult.endpointError(error))
      }
      8 -> {
        val fragment = this.target as MainContainerFragment
        val placeholder = this.argument as PlaceholderFragment
        val listener = PlaceholderLifecycleListener(fragment, placeholder)
        // The false argument registers the listener only for the container's direct child
        // fragments, not for their nested children.
        fragment.childFragmentManager.registerFragmentLifecycleCallbacks(listener, false)
      }
      7 -> {
        val fragment = this.target as MainContainerFragment
        val consumer = this.argument as MNConsumer<Any?>
        // The root fragment is built here and handed straight to the consumer.
        consumer.accept(fragment.createRootFragment())
      }
      6 -> {
        val network = this.target as Network
        val fragment = this.argument as MainFragment
        // Starts the welcome checklist progress fetch, with the main fragment passed along.
        network.welcomeChecklist.fetchProgress(fragment)
      }
      5 -> {
        val impl = this.target as BaseFeedImpl
        val lastSeenIds = this.argument as List<Long>
        // The remote last-seen ids are stored before the two local broadcasts are sent, and both
        // broadcasts carry the feed's parent id as the space id.
        impl.updateRemoteLastSeen(lastSeenIds)
        BroadcastUtil.sendLocalBroadcast("event:data:feed_update", Bundle().withSpaceId(impl.parentId))
        BroadcastUtil.sendLocalBroadcast("event:data:header_activity", Bundle().withSpaceId(impl.parentId))
      }
      4 -> {
        val consumer = this.target as MNConsumer<OwnableSpace>
        val space = this.argument as OwnableSpace
        // Cases 4 and 3 only forward the captured space to the captured consumer.
        consumer.accept(space)
      }
      3 -> {
        val consumer = this.target as MNConsumer<LiveSpace>
        val space = this.argument as LiveSpace
        consumer.accept(space)
      }
      2 -> {
        val action = this.target as MNAction
        val space = this.argument as SolmeBex
        Timber.d("Space and User Refresh Complete. Showing Expired Subscription...")
        // The action runs first, then global loading dialogs are closed, and the
        // expired-subscription popup for the space is shown last.
        MNCallback.safeInvoke(action)
        AppUtil.closeGlobalLoadingDialogs()
        FragmentNavigator.showFragment(ExpiredSubscriptionPopup.create(space))
      }
      1 -> {
        val debouncer = this.target as MNDebouncer<*>
        val callback = this.argument as () -> Unit
        // When the debouncer is already locked, the call is dropped and the callback doesn't run.
        if (!debouncer.isLocked) {
          debouncer.isLocked = true
          // The lock is held only while the callback runs synchronously, and is released even if
          // it throws.
          try {
            callback()
          } finally {
            debouncer.unlock()
          }
        }
      }
      0 -> {
        val debouncer = this.target as MNDebouncer<*>
        val callback = this.argument as (Any) -> Unit
        // Unlike case 1, there is no finally block: the lock stays held after this returns, until
        // the action passed to the callback is used.
        if (!debouncer.isLocked) {
          debouncer.isLocked = true
          // The callback releases the debouncer itself through the passed action
          callback(CallbackAction(debouncer, 3))
        }
      }
      else -> {
        // Every code not matched above, including negatives and values above 28, lands here and
        // removes the progress bar from the container.
        val container = this.target as ContainerComponent
        val progressBar = this.argument as ProgressBarComponent
        container.removeChild(progressBar)
      }
    }
  }
}
