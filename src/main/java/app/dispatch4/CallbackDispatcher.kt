/*
 * Routes many unrelated asynchronous results through one serializable consumer, choosing the
 * handler by the integer kind fixed at construction. Each instance captures a target and an
 * argument. When a value arrives, acceptThrows casts the target, the argument and that value to
 * the types the chosen branch expects, then updates screen or model state and often runs a
 * follow-up action or consumer. Callers must pair each kind with matching object types, because a
 * mismatch fails at the cast only when the callback fires. Branches 0 through 28 are matched
 * explicitly, and any other kind falls into the ambassador-level branch at the end.
 */
package app.dispatch4

import app.callbacks.dispatch.SwitchedAction
import clickhandlers.NetworkListSentClickHandler
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.generic.LegacySimpleIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.comments.components.CommentReplyModel
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCardSuggestedMembersModel
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCardSuggestedMembersModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.flexspaces.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.IconWithTextView
import componentcallbacks.ComponentCallback
import eventactions.ComponentButtonIdleAction
import feedcallbacks.FeedCallback
import listcallbacks.ListCallback
import listcallbacks.SignOutCallback

import java.io.Serializable

import timber.log.Timber

/**
 * Holds no state beyond the three constructor values, so the same instance gives the same branch
 * and the same captured objects on every call; kind alone decides how target, argument and the
 * delivered value are read.
 */
class CallbackDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : MNConsumer<Any?>, Serializable {

    // Kind 1: reloads every RSVP list of an instance except the given one.
    constructor(rsvpType: RsvpResponse, fragment: RsvpMembersFragment) : this(1, fragment, rsvpType)

    @Throws(Throwable::class)
    override fun acceptThrows(arg: Any?) {
        when (kind) {
            // Closes the loading dialog before any reload, then requests all four RSVP lists for
            // the delivered space in the order YES, MAYBE, NO, NONE, and only after those four
            // requests runs onComplete.
            0 -> {
                val f: RsvpMembersFragment = target as RsvpMembersFragment
                val onComplete: MNAction = argument as MNAction
                val space: OwnableSpace = arg as OwnableSpace
                LoadingDialog.close()
                f.loadMembers(space, RsvpResponse.YES)
                f.loadMembers(space, RsvpResponse.MAYBE)
                f.loadMembers(space, RsvpResponse.NO)
                f.loadMembers(space, RsvpResponse.NONE)
                MNCallback.safeInvoke(onComplete)
            }
            // The delivered value is an id string. For example, with MAYBE captured as the
            // argument, the loop calls loadMembersFor three times, for YES, NO and NONE, in that
            // order.
            1 -> {
                val toRemove: RsvpResponse = argument as RsvpResponse
                val f: RsvpMembersFragment = target as RsvpMembersFragment
                val id: String = arg as String
                val responses: Array<RsvpResponse> =
                    arrayOf(RsvpResponse.YES, RsvpResponse.MAYBE, RsvpResponse.NO, RsvpResponse.NONE)
                for (response in responses) {
                    if (response != toRemove) {
                        f.loadMembersFor(id, response)
                    }
                }
            }
            // Updates the list's flags before refreshItems so the refresh sees the final state. An
            // empty list sets hasMembers to false, and the same list is then forwarded unchanged
            // to onMembersLoaded.
            2 -> {
                val rsvpMembersList: RsvpMembersList = target as RsvpMembersList
                val onMembersLoaded: MNConsumer<Any?> = argument as MNConsumer<Any?>
                val members: List<*> = arg as List<*>

                rsvpMembersList.hasMembers = members.isNotEmpty()
                rsvpMembersList.isLoading = false
                rsvpMembersList.refreshItems()

                MNCallback.safeInvoke(onMembersLoaded, members)
            }
            // Keeps a single selection. The previously selected row is redrawn only when it
            // differs from the clicked member, so clicking the already selected member redraws
            // that one row just once.
            3 -> {
                val rsvpMembersList: RsvpMembersList = target as RsvpMembersList
                val memberClicked: MemberData = argument as MemberData
                val listComponent: MemberListComponent = arg as MemberListComponent

                if (rsvpMembersList.selectedMember != memberClicked) {
                    rsvpMembersList.notifyItemChanged(rsvpMembersList.selectedMember)
                }
                rsvpMembersList.selectedMember = memberClicked
                rsvpMembersList.notifyItemChanged(memberClicked)
            }
            // Appends one avatar per loaded member to the existing items rather than replacing
            // them. The non-null assertion throws if any item is null, setHasNext(false) marks the
            // list as having no further page, and the callback receives listData.size().
            4 -> {
                val largeLocationPromptCardSuggestedMembersModel: LargeLocationPromptCardSuggestedMembersModel = target as LargeLocationPromptCardSuggestedMembersModel
                val onMembersLoaded: MNConsumer<Any?> = argument as MNConsumer<Any?>
                val listData: ListData<MemberData> = arg as ListData<MemberData>

                largeLocationPromptCardSuggestedMembersModel.getItems().addAll(listData.items.map { Avatar.createForPerson(it!!) })
                largeLocationPromptCardSuggestedMembersModel.setHasNext(false)

                onMembersLoaded.accept(listData.size())
            }
            // Same steps as kind 4, applied to the segment prompt model: avatars are appended,
            // paging is turned off and the loaded size is passed on.
            5 -> {
                val largeSegmentPromptCardSuggestedMembersModel: LargeSegmentPromptCardSuggestedMembersModel = target as LargeSegmentPromptCardSuggestedMembersModel
                val onMembersLoaded: MNConsumer<Any?> = argument as MNConsumer<Any?>
                val listData: ListData<MemberData> = arg as ListData<MemberData>

                largeSegmentPromptCardSuggestedMembersModel.getItems().addAll(listData.items.map { Avatar.createForPerson(it!!) })
                largeSegmentPromptCardSuggestedMembersModel.setHasNext(false)

                onMembersLoaded.accept(listData.size())
            }
            // A force-canceled attempt opens the quiz for the course item card alone, without the
            // attempt. Any other attempt is passed to QuizFragment.create along with the card, so
            // the screen opens with that attempt.
            6 -> {
                val quizAttemptThinData: QuizAttemptThinData = target as QuizAttemptThinData
                val coursworkComponent: CourseworkComposite = argument as CourseworkComposite
                val actionCardModel: ActionCardModel = arg as ActionCardModel
                if (quizAttemptThinData.isForceCanceled) {
                    QuizFragment.create((coursworkComponent.getModel() as CourseworkCompositeModel).getCourseItemCard()).show()
                    return
                } else {
                    QuizFragment.create((coursworkComponent.getModel() as CourseworkCompositeModel).getCourseItemCard(), quizAttemptThinData).show()
                }
            }
            // The target is declared nullable but asserted non-null, so a null target throws
            // before the action runs. The model is marked busy first, then
            // afterMarkedUnreadSuccess runs.
            7 -> {
                val thisModel: ActionCardModel? = target as ActionCardModel?
                val afterMarkedUnreadSuccess: MNAction = argument as MNAction
                val actionCardModel: ActionCardModel = arg as ActionCardModel

                thisModel!!.markBusy()
                afterMarkedUnreadSuccess.run()
            }
            // Stores the next cursor from the returned page on the coursework model before running
            // the follow-up action, so that action already sees the updated nextPost.
            8 -> {
                val coursesworkModel: CourseworkCompositeModel = target as CourseworkCompositeModel
                val after: MNAction = argument as MNAction
                val morePostsData: MorePostsData = arg as MorePostsData

                coursesworkModel.nextPost = morePostsData.next

                after.run()
            }
            // Builds the attendee avatars from the delivered members. With zero members the
            // creator's avatar is used alone, giving one avatar; with three members there are
            // three avatars and the creator is not added.
            9 -> {
                val eventComposite: EventComposite = target as EventComposite
                val evt: Event = argument as Event
                val members: List<MemberData> = arg as List<MemberData>
                var attendees: LegacySimpleIndexablePageableModel<Avatar>
                if (members.isEmpty()) {
                    attendees = LegacySimpleIndexablePageableModel(listOf(Avatar.createForPerson(evt.creator)))
                } else {
                    attendees = LegacySimpleIndexablePageableModel(members.map { Avatar.createForPerson(it) })
                }
                // The pageable model and the current instance index must both be set before
                // onPopulateView, which runs last.
                eventComposite.pageableModel = attendees
                eventComposite.currentInstanceIndex = evt.getCurrentInstance().index
                eventComposite.onPopulateView()
            }
            10 -> {
                val eventInfoComposite: EventInfoComposite = target as EventInfoComposite
                val infoComponent: ViewComponent<*> = argument as ViewComponent<*>
                val viewComponentModel: ViewComponentModel = arg as ViewComponentModel

                // Acts only outside detail mode. It assumes the wrapped view is an
                // IconWithTextView, shows its spinner, then builds the action with a kind 6
                // ComponentCallback on the same component and runs it at once.
                if (!eventInfoComposite.model.isDetailMode) {
                    (infoComponent.wrappedView as IconWithTextView).showSpinner()

                    eventInfoComposite.buildAction(ComponentCallback(infoComponent, 6)).action.run()
                }
            }
            11 -> {
                val thisComponent: LegacyButtonComponent = target as LegacyButtonComponent
                val component: EventInfoComposite = argument as EventInfoComposite
                val legacyButtonModel: LegacyButtonModel = arg as LegacyButtonModel

                // Marks the button busy before building and running the event action, which is
                // given a kind 0 ComponentButtonIdleAction holding this same button component.
                thisComponent.model.markBusy()
                component.buildAction(ComponentButtonIdleAction(thisComponent, 0)).action.run()
            }
            // Replaces the card's post with the saved event data, notifies the card that its feed
            // data changed, and only then runs onSaved.
            12 -> {
                val eventCard: EventCard = target as EventCard
                val onSaved: MNAction = argument as MNAction
                val eventData: EventData = arg as EventData
                eventCard.feedData.post = eventData
                eventCard.onFeedDataUpdated()
                onSaved.run()
            }
            // Passes the target instance, the consumer and the loaded instances straight to the
            // static FeedInstance.onInstancesLoaded.
            13 -> {
                val feedInstance: FeedInstance = target as FeedInstance
                val onInstancesLoaded: MNConsumer<Any?> = argument as MNConsumer<Any?>
                val instances: List<FeedInstance> = arg as List<FeedInstance>
                FeedInstance.onInstancesLoaded(feedInstance, onInstancesLoaded, instances)
            }
            // Passes the poll card, the follow-up action and the saved post to the static
            // PollCard.onVoteSaved.
            14 -> {
                val pollCard: PollCard = target as PollCard
                val onSaved: MNAction = argument as MNAction
                val item: PostData = arg as PostData
                PollCard.onVoteSaved(pollCard, onSaved, item)
            }
            // Copies only the id and createdAt from the returned cheer into the captured cheer
            // object; its other fields stay as they were. onSuccess runs after the copy.
            15 -> {
                val cheerCard: CheerData = target as CheerData
                val onSuccess: MNAction = argument as MNAction
                val item: CheerData = arg as CheerData
                Timber.d("Cheer Success")
                cheerCard.id = item.getId()
                cheerCard.createdAt = item.getCreatedAt()
                MNCallback.safeInvoke(onSuccess)
            }
            // Forwards the loader, the consumer and the loaded page to the static
            // PostCard.CheerLoader.onCheersLoaded.
            16 -> {
                val cheerLoader: PostCard.CheerLoader = target as PostCard.CheerLoader
                val onCheersLoaded: MNConsumer<Any?> = argument as MNConsumer<Any?>
                val listData: ListData<*> = arg as ListData<*>
                PostCard.CheerLoader.onCheersLoaded(cheerLoader, onCheersLoaded, listData)
            }
            // Stores the delivered card on the builder before onSuccess runs, so the follow-up can
            // read builder.postCard.
            17 -> {
                val builder: PostNavigationBuilder = target as PostNavigationBuilder
                val onSuccess: MNAction = argument as MNAction
                val card: PostCard = arg as PostCard
                builder.postCard = card
                onSuccess.run()
            }
            // Shows the error, ends the feed refresh, then runs the follow-up action, in that
            // order.
            18 -> {
                val baseFeedFragment: BaseFeedFragment = target as BaseFeedFragment
                val afterShowError: MNAction = argument as MNAction
                val e: CommandError = arg as CommandError
                DialogUtil.showError(e)
                baseFeedFragment.onRefreshComplete()
                afterShowError.run()
            }
            // The follow-up action may be null here, and it is invoked before the error dialog is
            // shown, which is the reverse of the order in kind 18. Loading is cleared first.
            19 -> {
                val postDetailFragment: PostDetailFragment = target as PostDetailFragment
                val afterShowError: MNAction? = argument as MNAction?
                val e: CommandError = arg as CommandError
                postDetailFragment.isLoading = false
                MNCallback.safeInvoke(afterShowError)
                DialogUtil.showError(e)
            }
            // Replies to the comment held by the captured target model; the delivered model is not
            // what gets passed to replyToComment.
            20 -> {
                val commentModel: CommentModel = target as CommentModel
                val fragment: PostDetailFragment = argument as PostDetailFragment
                val model: CommentModel = arg as CommentModel
                Timber.d("Comment [" + commentModel.comment.id + "] Reply Button Clicked")
                fragment.replyToComment(commentModel.comment)
            }
            // Non-members of the owning space get a join dialog with an empty action instead of a
            // reply. Members reply to the thread's target comment when there is one, otherwise to
            // the root thread.
            21 -> {
                val postDetailFragment: PostDetailFragment = target as PostDetailFragment
                val parentThread: CommentReplyItem = argument as CommentReplyItem
                val commentReplyModel: CommentReplyModel = arg as CommentReplyModel
                if (postDetailFragment.spaceModel().getOwningSpaceTag().isMember) {
                    if (parentThread.hasTargetComment) {
                        Timber.d("Comment Reply for Thread " + parentThread.getTargetCommentId() + " Clicked")
                        postDetailFragment.replyToComment(parentThread.getTargetComment())
                    } else {
                        Timber.d("Comment Reply for Root Thread Clicked")
                        postDetailFragment.replyToRootThread()
                    }
                } else {
                    DialogUtil.showJoinOwningSpaceDialog(postDetailFragment.spaceModel().getOwningSpaceTag(), RxUtil.getEmptyAction())
                }
            }
            // Only a true value changes anything: loading is set, then onFinish runs if present. A
            // false value returns without clearing isLoading and without running onFinish.
            22 -> {
                val postFragment: PostFragment = target as PostFragment
                val onFinish: MNAction? = argument as MNAction?
                val loading: Boolean = arg as Boolean
                if (loading) {
                    postFragment.isLoading = true
                    if (onFinish != null) {
                        onFinish.run()
                    }
                }
            }
            // Turns on the refreshing indicator only when the captured recycler is not already
            // refreshing, then forces an adapter refresh with a kind 0 FeedCallback and a kind 13
            // NetworkListSentClickHandler for the same composite.
            23 -> {
                val recyclerComponent: RecyclerComponent = target as RecyclerComponent
                val feedComposite: FeedComposite = argument as FeedComposite
                val recyclerModel: RecyclerModel = arg as RecyclerModel
                if(!recyclerComponent.isRecyclerRefreshing) {
                    feedComposite.recyclerComponent.toggleRecyclerRefreshing(true)
                }
                feedComposite.componentAdapter.forceRefresh(FeedCallback(feedComposite, 0), NetworkListSentClickHandler(feedComposite, 13))
            }
            // Same steps as kind 23 for a collection fragment: the indicator is turned on if
            // needed, and the refresh is wired with a kind 12 ComponentCallback and a kind 14
            // click handler.
            24 -> {
                val recyclerComponent: RecyclerComponent = target as RecyclerComponent
                val solmeBexFragment: SolmeBexCollectionFragment = argument as SolmeBexCollectionFragment
                val recyclerModel: RecyclerModel = arg as RecyclerModel
                if (!recyclerComponent.isRecyclerRefreshing) {
                    solmeBexFragment.recycler.toggleRecyclerRefreshing(true)
                }
                solmeBexFragment.componentAdapter().forceRefresh(
                        ComponentCallback(solmeBexFragment, 12),
                        NetworkListSentClickHandler(solmeBexFragment, 14)
                )
            }
            // Forwards the captured list callback, the success consumer and the loaded page to the
            // static ListCallback.onListLoaded.
            25 -> {
                val listCallback: ListCallback<*> = target as ListCallback<*>
                val onSuccess: MNConsumer<Any?> = argument as MNConsumer<Any?>
                val listData: ListData<*> = arg as ListData<*>
                ListCallback.onListLoaded(listCallback, onSuccess, listData)
            }
            // The nullable target is asserted non-null, so a null button throws before anything
            // else runs. The button is marked busy first, then the join call receives a kind 11
            // SwitchedAction and a kind 0 SignOutCallback, both holding that same button model.
            26 -> {
                val buttonModel: ButtonModel? = target as ButtonModel?
                val solmeBexFragment: SolmeBexFragment = argument as SolmeBexFragment
                val model: ButtonModel = arg as ButtonModel
                buttonModel!!.markBusy()
                solmeBexFragment.primarySpaceContext.join(
                    solmeBexFragment,
                    SwitchedAction(11, solmeBexFragment, buttonModel),
                    SignOutCallback(buttonModel, 0)
                )
            }
            // Forwards the tag name, the adapter and the suggested names unchanged to the static
            // HashtagAdapter.onHashtagsLoaded.
            27 -> {
                val tagName: String = target as String
                val adapter: HashtagAdapter = argument as HashtagAdapter
                val suggestions: List<String> = arg as List<String>
                HashtagAdapter.onHashtagsLoaded(tagName, adapter, suggestions)
            }
            // Opens the SMS app with the captured message text and the phone number from the
            // captured contact body; nothing from the delivered model is used.
            28 -> {
                val messageText: String = target as String
                val contactBody: ContactBody = argument as ContactBody
                val navigationButtonModel = arg as NavigationButtonModel
                ExternalServiceHelper.openSmsApp(messageText, contactBody.phone)
            }
            else -> {
                // Reached by any kind other than 0 through 28. The delivered value is never read;
                // the level id and the fragment's space id are what get passed to
                // LevelDetailFragment.create.
                val level: AmbassadorLevel = target as AmbassadorLevel
                val userLevelFragment: UserLevelFragment = argument as UserLevelFragment

                // Only achieved levels open their detail screen; locked levels do nothing.
                if (level.isAchieved) {
                    LevelDetailFragment.create(level.id, userLevelFragment.spaceId).show()
                }
            }
        }
    }
}
