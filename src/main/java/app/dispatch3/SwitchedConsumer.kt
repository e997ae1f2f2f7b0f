/*
 * Routes a single incoming value to one of many small behaviours, chosen by the variant number
 * fixed at construction. The two stored fields carry the state each branch needs, and each branch
 * casts them and the incoming value to its own types. Numbered cases run from 0 to 28, and every
 * other number falls to the conversation-list case at the end. Most branches either update a model
 * and forward the value to a stored callback, or hand all three objects to a static handler on
 * another class. Being Serializable, the consumer can be stored with whatever first and second
 * hold.
 */
package app.dispatch3

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.spaces.features.SolmeBexEventImpl
import com.syrino.android.app.models.spaces.features.NetworkFeedImpl
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter
import app.navigation.actions.SpaceAboutConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import app.session.callbacks.ActionWrapper
import app.features.about.MemberListConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.InviteData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.people.LiveSpacePresence
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.extensions.setAll
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter.BundleViewHolder
import com.syrino.android.features.carousel.populators.PostCardPopulator
import com.syrino.android.features.chat.component.ConversationListItemModel
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.utils.DialogUtil
import bundles.BundleActionCallback
import purchases.BuyBundleCallback
import tasks.ConversationRunnable
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

/**
 * The runtime types of first, second and the accepted value must match the casts in the branch for
 * variant. A mismatch throws ClassCastException from acceptThrows rather than being skipped.
 */
class SwitchedConsumer(
  val variant: Int,
  val first: Any?,
  val second: Any?
) : MNConsumer<Any?>, Serializable {
  @Suppress("UNCHECKED_CAST")
  override fun acceptThrows(supports: Any?) {
    // value and supports are the same object. Branches read whichever name they use, so either can
    // be used when editing a branch.
    val value = supports
    when(variant) {
      //region MNCallbackLambdas
      0 -> {
        // While the debouncer is busy the value is dropped silently. Otherwise it is marked busy
        // and stays so until the callee uses the DebounceResetCallback it receives.
        val debouncer = first as MNDebouncer<*>
        val callback = second as Function2<Any?, Any?, Unit>

        if (!debouncer.isBusy) {
          debouncer.isBusy = true

          // the callback releases the debouncer itself through the reset callback
          callback.invoke(
            value,
            DebounceResetCallback(debouncer, 4)
          )
        }
      }
      1 -> {
        // Synchronous form of the gate above: the debouncer is released in the finally block,
        // whether the callback returns or throws.
        val debouncer = first as MNDebouncer<*>
        val callback = second as Function1<Any?, Unit>

        if (!debouncer.isBusy) {
          debouncer.isBusy = true

          try {
            callback.invoke(value)
          } finally {
            debouncer.release()
          }
        }
      }
      //endregion
      //region Callbacks
      2 -> {
        val external = first as ExternalUserCredentials
        val onComplete = second as MNAction
        // The incoming value must be the credential string. Every other stored credential is
        // cleared first, so only the Google credential remains set.
        val googleAuth = supports as String

        Timber.d("Google Authorization Successful")

        // clear all the other tokens/user data
        external.clearEmail()
        external.clearPassword()
        external.clearMobileUserAccessToken()
        external.clearExternalCredentials()

        // and set google credential
        external.googleCredential = googleAuth

        // callback now that google is used
        MNCallback.safeInvoke(
          onComplete
        )
      }
      3 -> {
        // Pairs the token string captured at construction with the user received now and forwards
        // both to onComplete.
        val onComplete = first as MNBiConsumer<Any?, Any?>
        val userToken = second as UserTokenData
        val user = supports as UserData

        MNCallback.safeInvoke(
          onComplete,
          userToken.tokenString,
          user
        )
      }
      //endregion

      //region SpaceImplCallbacks
      4 -> LiveSpaceImpl.onLiveSpaceFetched(first as LiveSpaceImpl, second as MNAction, supports as LiveSpaceData)
      5 -> NetworkImpl.onNetworkFetched(first as NetworkImpl, second as MNAction, supports as NetworkData)
      6 -> SegmentImpl.onSegmentFetched(first as SegmentImpl, second as MNAction, supports as SegmentData)
      //endregion
      7 -> {
        val callback = first as MNAction
        val feature = second as SolmeBexEventImpl
        val fetchedData = value as ListData<EventInstanceData>

        // Takes the first fetched instance, or a fresh EventInstanceData when there is none. The
        // safe call skips the repository update only if that result is null.
        firstOrElse(fetchedData.items, EventInstanceData())
          ?.let {
            IndicatorsRepository
              .updateUpcomingEvent(
                feature.parentId,
                Event(it.event)
              )
          }

        // The callback runs whether or not an upcoming event was stored.
        callback.run()
      }
      8 -> {
        val feature = first as SolmeBexEventImpl
        val onError = second as MNConsumer<Any?>
        val error = supports as CommandError

        // Logs the parent id and then forwards the error unchanged to the stored error consumer.
        Timber.w("Failed to fetch upcoming Event for Space ${feature.parentId}")

        onError.accept(error)
      }
      9 -> {
        val feature = first as NetworkFeedImpl
        val onSuccess = second as MNConsumer<Any?>
        val feed = supports as List<FeedCard>

        // We are tracking the feed.id of all the top feed cards we get
        feature.remoteTopFeedIds
          .setAll(
            feed.take(AppConfig.lastSeenFeedIdsCap)
              .map { it.id }
          )

        onSuccess.accept(feed)
      }
      10 -> {
        val activity = first as MainActivity
        val onNext = second as MNAction
        val shouldClear = supports as Boolean

        // The activity finishes only when shouldClear is false. In both cases onNext is queued on
        // FragmentNavigator.nextActions instead of being run here.
        if (!shouldClear) {
          activity.finish()
        }

        FragmentNavigator.nextActions.add(onNext)
      }
      //region Errors
      11 -> {
        val fragment = first as MainContainerFragment
        val subscriptionHandler = second as SubscriptionHandler
        val error = supports as CommandError

        // The error is not inspected. Any failure makes the fragment reload with the stored
        // handler, false, and a new SwitchedCallback of variant 21.
        fragment.reload(subscriptionHandler, false, SwitchedCallback(21))
      }

      //endregion
      12 -> {
        val builder = first as SpaceAboutNavigationBuilder
        val onBuild = second as MNAction
        val space = supports as Space

        // The space is stored before the course check, so the SolmeBex cast below reads the same
        // space.
        builder.space = space

        // Only a SolmeBex with a course fetches supplemental course data before building. In that
        // case onBuild is wrapped in ActionWrapper and not run here; every other space builds
        // immediately.
        if(space is SolmeBex && space.hasCourse) {
          (builder.space as SolmeBex).courseFeature
            .fetchSupplementalCourseData(
              MBApplication.getMainActivity(),
              ActionWrapper(4, onBuild),
              SpaceAboutConsumer(builder, 2)
            )
        } else {
          onBuild.run()
        }
      }
      13 -> {
        val context = first as DeepLinkContext
        val callback = second as MNAction?
        val inviteData = supports as InviteData

        with(DeepLinkContext.Companion) {
          // The invite data is stored on the context before the callback runs, so the callback can
          // read it. The callback field is cast as nullable.
          context.inviteData = inviteData

          MNCallback.safeInvoke(
            callback
          )
        }
      }
      14 -> {
        val context = first as DeepLinkContext
        val onFailure = second as MNConsumer<Any?>?
        val error = supports as CommandError

        with(DeepLinkContext.Companion) {
          // Clears the invite token before reporting the error to onFailure, which may be null.
          context.clearInviteToken()

          MNCallback.safeInvoke(
            onFailure,
            error
          )
        }
      }
      15 -> {
        val subscriptionHandler = first as SubscriptionHandler
        val context = second as DeepLinkContext
        val referralInfo = supports as ReferralLinkData

        with(DeepLinkRouter) {
          // Opens the share card for the received referral link, then signals success on the
          // deep-link context.
          AppUtil.launchShareCard(subscriptionHandler.viewContext, referralInfo.referralLink)
          context.signalSuccess()
        }
      }

      16 -> {
        val onSuccess = first as MNConsumer<Any?>
        val minimumSegmentSize = second as Int?
        val segments = supports as ListData<Any?>

        // Each item must be a GeneratedSegmentData. A null minimum counts as 0, so every segment
        // passes; with a minimum of 3, a segment of 2 members is dropped.
        val filteredSegments = segments.items.filter {
          (it as GeneratedSegmentData).members.size >= (minimumSegmentSize ?: 0)
        }
        // The filtered list replaces items on the same ListData, and that object is the one handed
        // to onSuccess.
        segments.items = filteredSegments

        onSuccess.accept(segments)
      }
      17 -> {
        val videoSource = first as VideoSource
        val onSuccess = second as MNConsumer<Any?>
        val videoStatusData = supports as CommandError

        // The received CommandError goes to VideoSource.onFetchError together with the captured
        // source and consumer.
        VideoSource.onFetchError(videoSource, onSuccess, videoStatusData)
      }
      18 -> {
        val subscriptionHandler = first as LiveSpacePresence
        val onSuccess = second as MNConsumer<Any?>
        val allLiveSpacePresence = supports as MutableList<MemberPresence>

        // Passes the captured presence object, consumer and fetched presence list to
        // LiveSpacePresence.onPresenceFetched.
        LiveSpacePresence.onPresenceFetched(subscriptionHandler, onSuccess, allLiveSpacePresence)
      }
      19 -> {
        val subscriptionHandler = first as MemberPresence
        val onSuccess = second as MNConsumer<Any?>
        val memberData = supports as ListData<Any?>

        // Passes the fetched member list to MemberPresence.onMembersFetched with the captured
        // object and consumer.
        MemberPresence.onMembersFetched(subscriptionHandler, onSuccess, memberData)
      }
      20 -> {
        val fragment = first as AboutSolmeBexFragment
        val memberQueryOptions = second as MemberQueryOptions?
        val onSuccess = supports as MNConsumer<List<Any?>>

        // Here the incoming value is the success consumer itself. The request for the fragment's
        // space uses fixed arguments 1 and 10 plus the stored query options, and routes the
        // outcome to two MemberListConsumer instances, variants 0 and 1, that both wrap onSuccess.
        NetworkPresenter.getSpaceAllMembers(
          fragment,
          fragment.space.id,
          1,
          10,
          memberQueryOptions,
          null,
          null,
          MemberListConsumer(fragment, onSuccess, 0),
          MemberListConsumer(fragment, onSuccess, 1)
        )
      }
      21 -> {
        val plan = first as PlanData
        val holder = second as BundleViewHolder
        val bundle = supports as BundleData

        Timber.d("Buy Button Clicked")

        // Switching away from an already selected plan needs confirmation
        if (ExternalOnboarding.userCredentials.isBundleSelected
          && plan.id != ExternalOnboarding.userCredentials.plan.id
        ) {
          // For example, with a bundle already selected under plan A, clicking plan B shows this
          // dialog: cancel uses BundleActionCallback variant 1, and confirm uses BuyBundleCallback
          // variant 6 with the clicked plan. Clicking plan A again, or having no bundle selected,
          // buys directly.
          DialogUtil.showInfo(
            R.string.new_plan_selection_restart_membership,
            negativeAction = ActionWithTitle(R.string.cancel, BundleActionCallback(holder, 1)),
            positiveAction = ActionWithTitle(R.string.confirm, BuyBundleCallback(holder, bundle, 6, plan))
          )
        } else {
          holder.buyBundle(bundle, plan, BundleActionCallback(holder, 2))
        }
      }
      22 -> {
        val holder = first as BundleViewHolder
        val bundle = second as BundleData
        val intent = supports as Intent

        // The received intent is not used. Only the waiver for the captured bundle is signed.
        holder.signWaiver(bundle)
      }
      23 -> {
        val postCardPopulator = first as PostCardPopulator
        val callback = second as PostCard
        val menuResult = supports as MoreMenuResult

        // Hands the menu result to the static populator handler with the captured populator and
        // post card.
        PostCardPopulator.onMoreMenuResult(postCardPopulator, callback, menuResult)
      }
      //region Chat
      24 -> {
        val conversation = first as Conversation
        val onSuccess = second as MNConsumer<Any?>
        val data = supports as ConversationData

        // Hands the fetched conversation data to Conversation.onConversationFetched with the
        // captured conversation and consumer.
        Conversation.onConversationFetched(conversation, onSuccess, data)
      }
      25 -> {
        val newMessage = first as ChatMessagePayload
        val conversation = second as Conversation
        val payload = supports as ChatMessagePayload
        // Posts the work to the UI thread as ConversationRunnable variant 6, carrying both the
        // captured message and the received payload.
        AppUtil.runOnUiThread(ConversationRunnable(newMessage, conversation, 6, payload))
      }
      26 -> {
        val onSuccess = first as MNConsumer<Any?>
        val payload = second as ChatMessagePayload
        val subscribe = supports as ChatMessageData

        // Builds a new payload that keeps the captured isNewMessage flag and carries the freshly
        // received message data.
        onSuccess.accept(ChatMessagePayload(payload.isNewMessage, subscribe))
      }
      27 -> {
        val data = first as Conversation.GoToMessageData
        val onSuccess = second as MNConsumer<Any?>
        val conversationData = supports as ConversationData

        // Each conversation built here gets its own new message and starter services.
        val conversation = Conversation.create(
          conversationData,
          GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
          GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
        )
        // The jump target is attached before the conversation is registered and returned, so every
        // holder of it sees the same data.
        conversation.goToMessageData = data
        Conversations.registerConversation(conversation)

        onSuccess.accept(conversation)
      }
      28 -> {
        val conversationDetailFragment = first as BaseConversationDetailFragment
        val onSuccess = second as MNConsumer<Any?>
        val model = supports as IconGutterModel

        // Only the first matching kind shows a menu, checked in the order single-user, group,
        // all-member. A conversation of none of these kinds shows nothing, and neither does a
        // single-user chat with no paired member.
        if (conversationDetailFragment.conversation.isSingleUser()) {
          val pairedMember = conversationDetailFragment.conversation.pairedMember
          if (pairedMember != null) {
            DialogUtil.showPairConversationMoreMenu(
              Person.create(pairedMember),
              conversationDetailFragment.getConversationArguments().conversationId,
              conversationDetailFragment.conversation.isMuted(),
              onSuccess
            )
          }
        } else if (conversationDetailFragment.conversation.isGroupChat()) {
          DialogUtil.showGroupConversationMoreMenu(
            conversationDetailFragment.getConversationArguments().conversationId,
            conversationDetailFragment.conversation.isMuted(),
            onSuccess
          )
        } else if (conversationDetailFragment.conversation.isAllMemberChat()) {
          DialogUtil.showAllMemberChatConversationMoreMenu(
            conversationDetailFragment.getConversationArguments().conversationId,
            conversationDetailFragment.conversation.isMuted(),
            onSuccess
          )
        }
      }
      //endregion
      else -> {
        // Every variant not matched above lands here. Navigation runs in a coroutine on the
        // fragment's lifecycleScope, and it uses the captured, possibly null list item rather than
        // the received model.
        val conversationListFragment = first as ConversationListFragment
        val listItemModel = second as ConversationListItemModel?
        val onDeletedConversationClick = supports as ConversationListItemModel

        conversationListFragment.lifecycleScope.launch {
          conversationListFragment.navigateToChat(listItemModel)
        }
      }
    }
  }
}
