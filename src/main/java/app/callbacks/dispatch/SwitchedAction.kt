/*
 * Runs one of twenty-nine fixed callbacks, picked by an integer selector, on a stored target and
 * argument, so a single serializable class can stand in for many small actions. The whole flow is
 * inside runThrows: the selector picks a branch, that branch casts target and argument to the
 * types it expects, and then it calls into feed, comment, live broadcast, invite, sign-out or
 * onboarding code. No state is kept between calls. The two stored objects are the only inputs.
 * Because both are typed as Any, Java serialization of an instance works only if the objects in
 * them are serializable too.
 */
package app.callbacks.dispatch

import app.actions.LiveLoadingRunnable
import app.callbacks.signout.SignOutCallback
import app.solmebex.pusher.UserJoinedCoroutine
import app.indicators.pusher.NewCourseworkCoroutine
import app.onboarding.callbacks2.OnboardingCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.getEstimatedVideoProgressInPercent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.feed.screens.CommentPagerAdapter
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.features.flexspaces.data.pusher.UserJoinedSpaceEventData
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.flexspaces.presenters.network.pusher.events.SolmeBexPusherEventListener
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.features.indicators.presenters.network.pusher.events.CoursesPusherEventListener
import com.syrino.android.features.invite.adapters.models.Contacts
import com.syrino.android.features.invite.screens.InviteContactsFragment
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryAdapter
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.views.recycler.SmoothScrollLinearLayoutManager
import kotlinx.coroutines.launch
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Serializable action that runs one of several callbacks, chosen by [selector],
 * on the given [target] and [argument].
 */
class SwitchedAction(
    val selector: Int,
    val target: Any,
    val argument: Any,
) : MNAction, Serializable {

    override fun runThrows() {
        // Each branch expects one fixed pair of types. If a pair does not match its selector, the
        // error shows up only here, as a ClassCastException, and not when the action is built.
        // Every selector value outside 0 through 28, negatives included, falls through to the
        // sign-up branch at the end.
        when (selector) {
            0 -> {
                val model = target as ProgressBarModel
                val composite = argument as PostCardComposite
                // The progress bar is set from the post's creation time and its predicted
                // completion time, and the helper's result is converted with toInt before it is
                // assigned.
                model.currentProgress = composite.postCard.post.createdAt.getEstimatedVideoProgressInPercent(composite.postCard.post.predictedCompletionTime).toInt()
            }
            1 -> {
                val component = target as TagComponent
                val tag = argument as Tag
                component.model.signalTagClick(tag)
            }
            2 -> {
                val composite = target as PollComposite
                val data = argument as ChoiceBodyData
                composite.onVoteSubmitted(data)
            }
            3 -> {
                val fragment = target as BaseFeedFragment
                val action = argument as MNAction
                // The fragment is told that refresh has finished before the chained action runs,
                // so that action sees the feed after the refresh.
                fragment.onRefreshComplete()
                action.run()
            }
            4 -> {
                val fragment = target as BaseSpaceFeedFragment
                val action = argument as MNAction
                // The title, the header and the feed are all marked dirty before the chained
                // action runs. The primary space context is cast to Space, so this branch needs a
                // Space context.
                fragment.titleComponent.model.setThemeContext(fragment.primarySpaceContext as Space).markDirty()
                fragment.headerComponent.model.setColorFromThemeHeader(fragment.primarySpaceContext.theme).markDirty()
                fragment.feedComponent.model.markDirty()
                action.run()
            }
            5 -> {
                val fragment = target as MemberFeedFragment
                val action = argument as MNAction
                (fragment.feedComponent.model as FeedModel).setEmptyStateComponent(fragment.onCreateEmptyFeedComponent())
                // The alignment is assigned before refreshEmptyState is called, so the refresh
                // picks up both the new empty-state component and its alignment.
                fragment.feedComponent.model.emptyStateAlignment = fragment.emptySpaceAlignment
                fragment.feedComponent.refreshEmptyState()
                action.run()
            }
            6 -> {
                val fragment = target as PostDetailFragment
                val action = argument as MNAction
                fragment.refreshComments()
                // Unlike the other branches that chain an action, this one goes through
                // MNCallback.safeInvoke and does not call run directly.
                MNCallback.safeInvoke(action)
            }
            7 -> {
                val fragment = target as PostDetailFragment
                val comment = argument as Comment
                fragment.scrollToComment(comment)
            }
            8 -> {
                val component = target as CommentPagerComponent
                val adapter = argument as CommentPagerAdapter
                // The pager model is marked idle first, and only then is the adapter told that its
                // data changed.
                component.model.markIdle()
                adapter.notifyDataSetChanged()
            }
            9 -> {
                val adapter = target as CommentPagerAdapter
                val component = argument as CommentComponent
                // The touch handler comes from the adapter's own fragment. The comment model is
                // marked dirty afterwards so the new handler is rendered.
                component.model.setOnActionBarClickHandler(PostDetailFragment.getTouchHandler(adapter.fragment))
                component.model.markDirty()
            }
            10 -> {
                val model = target as ComposerComponentModel
                val resolver: ContextResolver = argument as PostFragment
                // The processing toast appears only when the draft has an uploaded video asset.
                // The model is marked dirty in both cases.
                if (model.draftPost.hasUploadedVideoAsset) {
                    ToastUtil.showDefault(resolver.resolveString(R.string.video_processing_toast_message))
                }
                model.markDirty()
            }
            11 -> {
                val fragment = target as SolmeBexFragment
                val model = argument as ButtonModel
                // The order is: confirm the join, refresh the fragment's current space, then put
                // the button back to idle and hide it.
                ToastUtil.showDefault(R.string.joined)
                fragment.refreshSpace(fragment.space)
                model.markIdle()
                model.gone()
            }
            12 -> {
                val listener = target as SolmeBexPusherEventListener
                val data = argument as UserJoinedSpaceEventData
                // The coroutine is started on the listener's own scope. This call returns without
                // waiting for it to finish handling the join event.
                listener.scope.launch(block = UserJoinedCoroutine(listener, data))
            }
            13 -> {
                val listener = target as CoursesPusherEventListener
                val data = argument as NewCourseworkEventData
                // This branch works the same way as the branch above, but for new-coursework
                // events on the courses listener.
                listener.scope.launch(block = NewCourseworkCoroutine(listener, data))
            }
            14 -> {
                val fragment = target as InviteContactsFragment
                val model = argument as SearchBarModel
                // The match is case-insensitive and checks both name and phone. An empty search
                // term matches every contact, because contains with an empty string is true. For
                // example, the term "an" matches a contact named "ANNA" and also one with any
                // phone number that has no letters, as long as the name matches.
                val filteredList = ArrayList(fragment.contactList.filter { body ->
                    body.name.lowercase().contains(model.searchTerm.lowercase()) || body.phone.lowercase().contains(model.searchTerm.lowercase())
                })
                // The old count has to be read before updateSource is called. After that call, the
                // adapter's itemCount already reports the filtered list.
                val previousCount = fragment.inviteContactsListAdapter.itemCount
                fragment.inviteContactsListAdapter.updateSource(Contacts.create(filteredList))
                // The whole old range is reported removed and the filtered list reported inserted.
                // For example, 10 shown rows and 3 matches gives a removal of 10 rows starting at 0,
                // then an insertion of 3.
                fragment.inviteContactsListAdapter.notifyItemRangeRemoved(0, previousCount)
                fragment.inviteContactsListAdapter.notifyItemRangeInserted(0, filteredList.size)
            }
            15 -> {
                val dialog = target as ReadyToGoDialog
                val data = argument as ChimeMeetingData
                // The meeting data goes to the dialog's success consumer. The next branch is the
                // error path and hands the CommandError to the error consumer.
                dialog.successConsumer.value.accept(data)
            }
            16 -> {
                val dialog = target as ReadyToGoDialog
                val e = argument as CommandError
                dialog.errorConsumer.value.accept(e)
            }
            17 -> {
                val fragment = target as InviteSpeakerFragment
                val model = argument as SearchBarModel
                // The search bar's current term is copied into the fragment's search model, which
                // keeps its own copy of the term.
                fragment.getSearchModel().setSearchTerm(model.searchTerm)
            }
            18 -> {
                val model = target as ButtonGutterModel
                val fragment = argument as InviteSpeakerFragment
                model.markIdle()
                // After going back, the toast is pluralized by the number of selected members. For
                // example, three selected members choose the plural form for 3.
                FragmentNavigator.handleBackPressed()
                ToastUtil.showSuccess(MNString.fromPluralStringRes(R.plurals.invite_sent, fragment.getSelectionModel().memberList.size))
            }
            19 -> {
                val fragment = target as LiveBroadcastFragment
                val s = argument as String
                // The leave action runs before the URL is handled, so the broadcast has been left
                // before navigation starts.
                fragment.getLeaveAction().run()
                UrlUtil.handleUrl(s)
            }
            20 -> {
                val fragment = target as LiveBroadcastFragment
                val action = argument as MNAction
                // The permissions container is emptied before the chained action runs.
                fragment.permissionsContainer.clearChildren()
                action.run()
            }
            21 -> {
                val fragment = target as LiveBroadcastFragment
                val data = argument as ChimeMeetingData
                fragment.onSetupTitle()
                // The property-changed callback is registered before the camera is initialized and
                // before the meeting is joined, so it is in place for any property changes that
                // follow those calls.
                fragment.getBroadcastViewModel().addOnPropertyChangedCallback(fragment.propertyChangedCallback)
                fragment.getBroadcastViewModel().initializeCamera()
                fragment.setControlsVisible(true)
                // Controls are made visible just before the meeting is joined. The meeting data
                // passed in comes from the caller of this action.
                fragment.joinMeeting(data, true)
            }
            22 -> {
                val model = target as LiveBroadcastLoadingModel
                val fragment = argument as LiveBroadcastFragment
                // Loading-state work is posted to the UI thread and is not run on the calling
                // thread.
                AppUtil.runOnUiThread(LiveLoadingRunnable(model, fragment))
            }
            23 -> {
                val fragment = target as LiveSpaceParticipantsFragment
                val model = argument as SearchBarModel
                // This is the same search-term hand-off as the invite branch, but here it goes to
                // the live space's participant presence.
                fragment.getLiveSpaceModel().liveSpace.participantPresence.setSearchTerm(model.searchTerm)
            }
            24 -> {
                // The cast to MNConsumer of Any is unchecked, so a consumer that expects a
                // narrower type fails only when accept runs.
                val consumer = target as MNConsumer<Any>
                val ref = argument as Ref.ObjectRef<Any>
                // The ref is read when the action runs, not when it is built. The consumer gets
                // whatever value was last stored in element.
                consumer.accept(ref.element)
            }
            25 -> {
                val handler = target as SubscriptionHandler
                val model = argument as ButtonModel
                val signOutCallback = SignOutCallback(model, 2)
                // Sign-out is started with the handler and with a callback that wraps the button
                // model.
                App.signOut(handler, signOutCallback)
            }
            26 -> {
                val fragment = target as ExternalNetworkCategoryFragment
                val component = argument as PlaceholderComponent
                // The placeholder is swapped for the recycler component first, so the adapter and
                // layout manager set below go onto the component that is actually displayed.
                fragment.replaceBodyComponent(component, fragment.recyclerComponent)
                val component1: RecyclerComponent = fragment.recyclerComponent
                val model = component1.model
                val categories = (fragment.viewModel as ExternalNetworkCategoryFragmentModel).categories
                // The fragment's viewContext must not be null here. If it is, the not-null
                // assertion throws a NullPointerException.
                val s = MNString.fromStringRes(R.string.describe_yourself).get(fragment.viewContext!!)
                val callback = OnboardingCallback(fragment, 0)
                val recycler = component1.recycler
                model.adapter = ExternalNetworkCategoryAdapter(categories, s, callback, recycler)
                // Swipe-to-refresh is turned off and the layout manager is set before
                // renderAndPopulate. Rendering comes last so it uses the finished configuration.
                model.swipeToRefreshEnabled = false
                model.setLayoutManager(SmoothScrollLinearLayoutManager(component1.viewContext, 1, 1))
                component1.renderAndPopulate()
            }
            27 -> {
                val model = target as ExternalOnboardingFooterModel
                val model1 = argument as ExternalNetworkNameFragmentModel
                // The footer's next button is made idle before the flow moves forward.
                model.markNextButtonIdle()
                model1.goForward()
            }
            28 -> {
                val model = target as ExternalSignInFragmentModel
                val handler = argument as SubscriptionHandler
                // The stored email is replaced only when the typed text is a valid address.
                // Otherwise the email already in the shared credentials is kept.
                if (StringUtil.isValidEmailAddress(model.emailInput.inputText.get(handler.viewContext))) {
                    ExternalOnboarding.userCredentials.email = model.emailInput.inputText.get(handler.viewContext)
                }
                AppUtil.hideKeyboard()
                // The keyboard is hidden before the forgot-password strategy starts.
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.FORGOT_PASSWORD)
            }
            else -> {
                val model = target as ExternalSignUpFragmentModel
                val action = argument as MNAction
                // This branch is reached by every selector not handled above. It passes the
                // chained action on to signUp instead of running it itself.
                model.signUp(action)
            }
        }
    }
}
