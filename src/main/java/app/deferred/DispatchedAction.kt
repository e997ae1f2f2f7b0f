/*
 * Bundles one operation and up to four captured values into a serializable MNAction, so the work
 * can be stored and run later through runThrows. caseId picks the branch, and each branch casts
 * the four slots to the types it expects, so values must be stored in the order that branch reads
 * them. Branches navigate into a space, commit user profile changes, finish a GIF upload, save
 * comments and quick posts, fetch the next coursework lesson, refresh and scroll the comment list,
 * check external membership and report a member. Results and errors leave through the captured
 * callbacks or the callback objects each branch builds.
 */
package app.deferred

import actions.ErrorDisplayHandler
import actions.PersonCallback
import app.async.ResponseConsumer
import app.dispatch3.SwitchedConsumer
import app.session.callbacks.FallbackErrorConsumer
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.body.CommentBody
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.extensions.greenRoomData
import com.syrino.android.extensions.iff
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.screens.CommentPagerAdapter
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.ResponseHandler
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.welcomechecklist.models.json.body.UserOnboardingBody
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.dialogs.LoadingDialog
import comments.CommentSaveCallback
import membership.MembershipStatusCallback
import timber.log.Timber
import usercommit.UserCommitCallback
import java.io.Serializable

/**
 * Deferred action; [caseId] selects which operation runs with the captured values.
 */
class DispatchedAction(
    @JvmField val caseId: Int,
    @JvmField val firstCaptured: Any?,
    @JvmField val secondCaptured: Any?,
    @JvmField val thirdCaptured: Any?,
    @JvmField val fourthCaptured: Any?,
) : MNAction, Serializable {

    /**
     * Builds case 1. The destination goes in the first slot and the fragment in the second,
     * matching the casts in branch 1. onSuccess and fallback fill the third and fourth slots,
     * where branch 1 reads them as MNAction and MNConsumer.
     */
    constructor(
        fragment: MainContainerFragment?,
        destination: StickyNavigationDestination?,
        onSuccess: MNAction?,
        fallback: SwitchedConsumer?,
    ) : this(1, destination, fragment, onSuccess, fallback)

    // The first consumer is kept as the fourth captured value, the second one as the third.
    constructor(
        owner: Any?,
        subscriptionHandler: SubscriptionHandler?,
        firstConsumer: MNConsumer<Any?>?,
        secondConsumer: MNConsumer<Any?>?,
        caseId: Int,
    ) : this(caseId, owner, subscriptionHandler, secondConsumer, firstConsumer)

    /**
     * Runs the branch for caseId. Each slot is cast with as, so a value of the wrong type throws
     * ClassCastException when the action runs, not when it is built. Any caseId outside 0 to 8,
     * negative ones included, falls through to the member report branch.
     */
    override fun runThrows() {
        when (caseId) {
            0 -> {
                val network = firstCaptured as Network
                val fragment = secondCaptured as MainContainerFragment
                val onSuccess = thirdCaptured as MNAction
                val onFailure = fourthCaptured as MNConsumer<Any?>
                // Picks a route in this order: a host whose network has green room data goes to
                // that space, then the network's first feature, then the default screen. For
                // example, a non-host network with features [A, B] lands on A. Only the first
                // route passes onFailure.
                val greenRoomData = network.greenRoomData
                if (network.isHost && greenRoomData != null) {
                    fragment.navigateToSpace(
                        destinationId = greenRoomData.id,
                        onSuccess = onSuccess,
                        onFailure = onFailure,
                    )
                } else if (network.features.isNotEmpty()) {
                    fragment.navigateToFeature(
                        spaceFeature = network.features.first().toOwnableSpaceFeature(),
                        onSuccess = onSuccess,
                    )
                } else {
                    fragment.navigateToDefault(onSuccess = onSuccess)
                }
            }
            1 -> {
                val fragment = secondCaptured as MainContainerFragment
                val destination = firstCaptured as StickyNavigationDestination
                val onSuccess = thirdCaptured as MNAction
                val onFailure = fourthCaptured as MNConsumer<Any?>
                // A missing selectedFeature is sent as an empty string rather than null.
                fragment.navigateToSpace(
                    destinationId = destination.entityId,
                    slugOrFeatureId = destination.selectedFeature ?: "",
                    onSuccess = onSuccess,
                    onFailure = onFailure,
                )
            }
            2 -> {
                val user = firstCaptured as User
                val subscriptionHandler = secondCaptured as SubscriptionHandler
                val onSuccess = thirdCaptured as MNAction
                val errorConsumer = fourthCaptured as MNConsumer<Any?>

                // Fills every profile field the user has not changed from the stored user data, so
                // the save request carries a full record. Keys already in changes keep their
                // edited value. For example, if only email was edited, that value stays, and
                // first_name, last_name and the rest come from user.data.
                Timber.d("Pre-commit operations completed. Continuing user commit...")
                val changes = user.changes
                // The id is set unconditionally, even if changes already held one.
                changes["id"] = user.data.id
                if (!changes.containsKey("first_name")) {
                    changes["first_name"] = user.data.firstName
                }
                if (!changes.containsKey("last_name")) {
                    changes["last_name"] = user.data.lastName
                }
                if (!changes.containsKey("email")) {
                    changes["email"] = user.data.email
                }
                if (!changes.containsKey("has_guessed_location")) {
                    changes["has_guessed_location"] = user.data.hasGuessedLocation
                }
                if (!changes.containsKey("location")) {
                    changes["location"] = user.data.location
                }
                if (!changes.containsKey("latitude")) {
                    changes["latitude"] = user.data.latitude
                }
                if (!changes.containsKey("longitude")) {
                    changes["longitude"] = user.data.longitude
                }
                if (!changes.containsKey("canned_background_image_id")) {
                    changes["canned_background_image_id"] = user.data.cannedBackgroundImageId
                }
                if (!changes.containsKey("short_bio")) {
                    changes["short_bio"] = user.data.miniBio
                }
                if (!changes.containsKey("primary_segment_id")) {
                    changes["primary_segment_id"] = user.data.segment.id
                }
                if (!changes.containsKey("primary_segment_name")) {
                    changes["primary_segment_name"] = user.data.segment.title
                }
                if (!changes.containsKey("time_zone")) {
                    changes["time_zone"] = user.data.timeZone
                }
                if (!changes.containsKey("ambassador_new_level_reached")) {
                    changes["ambassador_new_level_reached"] = user.data.newAmbassadorLevelReached
                }
                if (!changes.containsKey("privacy_for_hosts_accepted")) {
                    changes["privacy_for_hosts_accepted"] = user.data.privacyHostAccepted
                }
                if (!changes.containsKey("privacy_for_members_accepted")) {
                    changes["privacy_for_members_accepted"] = user.data.privacyMemberAccepted
                }
                if (!changes.containsKey("privacy_for_activity_emails_accepted")) {
                    changes["privacy_for_activity_emails_accepted"] = user.data.privacyActivityEmailsAccepted
                }
                if (!changes.containsKey("privacy_for_commercial_emails_accepted")) {
                    changes["privacy_for_commercial_emails_accepted"] = user.data.privacyCommercialEmailsAccepted
                }
                if (!changes.containsKey("onboarding_data")) {
                    // Onboarding data is converted through UserOnboardingBody.create rather than
                    // stored as it is.
                    changes["onboarding_data"] = UserOnboardingBody.create(user.data.onboardingData)
                }
                // Without pending delivery changes all settings are sent, otherwise only the untouched ones are filled in
                if (!changes.containsKey("notification_delivery")) {
                    user.setNotificationDeliverySetting("email", user.getNotificationDeliverySetting("email"))
                    user.setNotificationDeliverySetting("email_digest", user.getNotificationDeliverySetting("email_digest"))
                    user.setNotificationDeliverySetting("push", user.getNotificationDeliverySetting("push"))
                } else {
                    if (!user.hasDirtyNotificationDeliverySetting("email")) {
                        user.setNotificationDeliverySetting("email", user.getNotificationDeliverySetting("email"))
                    }
                    if (!user.hasDirtyNotificationDeliverySetting("email_digest")) {
                        user.setNotificationDeliverySetting("email_digest", user.getNotificationDeliverySetting("email_digest"))
                    }
                    if (!user.hasDirtyNotificationDeliverySetting("push")) {
                        user.setNotificationDeliverySetting("push", user.getNotificationDeliverySetting("push"))
                    }
                }
                if (!changes.containsKey("notification_settings")) {
                    val settings = ArrayList<Map<String, Any?>>()
                    // Each notification setting is reduced to a map holding only its id and value.
                    settings.addAll(user.data.notificationSettings.map { mapOf("id" to it.id, "value" to it.value) })
                    changes["notification_settings"] = settings
                }
                // Link ids are added only once personal links have been loaded. personalLinks must
                // then be non-null, because the !! throws otherwise.
                if (user.personalLinksLoaded && !changes.containsKey("personal_embedded_link_ids")) {
                    val linkIds = ArrayList<Long>()
                    for (link in user.personalLinks!!) {
                        linkIds.add(link.id)
                    }
                    changes["personal_embedded_link_ids"] = linkIds
                }
                // Sends the mutated change map. On success, UserCommitCallback case 1 receives the
                // user and onSuccess. Errors reach errorConsumer through ResponseConsumer case 19.
                NetworkPresenter.saveUser(
                    subscriptionHandler,
                    user.changes,
                    UserCommitCallback(user, onSuccess, 1),
                    ResponseConsumer(19, errorConsumer),
                )
            }
            3 -> {
                val draft = firstCaptured as BaseDraft
                val popup = secondCaptured as GifPickerPopup
                val component = thirdCaptured as GifPickerItemComponent
                val model = fourthCaptured as GifPickerItemModel

                // Completes a GIF selection once the asset upload finishes. A DraftQuickPost is
                // marked as having a cropped image with the GIF's original aspect ratio, and other
                // draft types skip that step. The popup's upload flag and the item's busy state
                // are cleared before the draft is notified. Navigating back is the last step.
                Timber.d("Asset Uploaded!")
                val post = draft as? DraftQuickPost
                if (post != null) {
                    post.hasCroppedImage = true
                    post.imageAspectRatio = component.model.originalAspectRatio
                }
                popup.isUploadingAsset = false
                LegacyAnalytics.sendEvent(
                    "select gif_picker gif",
                    "click",
                    "gif_picker",
                    component.model.analyticsContext.screenName,
                )
                model.markBusy(false)
                draft.notifyAssetChange()
                FragmentNavigator.handleBackPressed()
            }
            4 -> {
                // Saves a comment draft. Unlike cases 5 and 8, this branch reads the third slot as
                // the success consumer and the fourth as the failure consumer.
                val draft = firstCaptured as DraftComment
                val subscriptionHandler = secondCaptured as SubscriptionHandler
                val onFailure = fourthCaptured as MNConsumer<Any?>
                val onSuccess = thirdCaptured as MNConsumer<Any?>

                val commentRequest = CommentBody.createFromDraft(draft)
                // iff picks between the reply target's id and its parentId depending on isParent.
                // The result is used as the parent for replies and edited replies.
                val destinationId: Long = iff(draft.replyTarget.isParent, draft.replyTarget.id, draft.replyTarget.parentId)

                // Editing is checked first, so an edited reply is updated in place rather than
                // posted again. parentId is sent only for replies. Each path builds its own
                // CommentSaveCallback case: 0 for update, 1 for a child comment, 2 for a root
                // comment.
                if (draft.isEditing) {
                    Timber.d("Updating Comment [${draft.existingComment.id}]...")

                    NetworkPresenter.updateComment(
                        subscriptionHandler = subscriptionHandler,
                        postId = draft.postId,
                        commentId = draft.existingComment.id,
                        parentId = if (draft.isReply) destinationId else null,
                        requestBody = commentRequest,
                        callback = CommentSaveCallback(draft, onSuccess, 0),
                        onFailure = onFailure,
                    )
                } else if (draft.isReply) {
                    Timber.d("Posting New Child Comment...")

                    NetworkPresenter.postChildComment(
                        subscriptionHandler = subscriptionHandler,
                        postId = draft.postId,
                        parentId = destinationId,
                        requestBody = commentRequest,
                        callback = CommentSaveCallback(draft, onSuccess, 1),
                        onFailure = onFailure,
                    )
                } else {
                    Timber.d("Posting New Root Comment...")

                    NetworkPresenter.postComment(
                        subscriptionHandler = subscriptionHandler,
                        postId = draft.postId,
                        requestBody = commentRequest,
                        callback = CommentSaveCallback(draft, onSuccess, 2),
                        onFailure = onFailure
                    )
                }
            }
            5 -> {
                val post = firstCaptured as DraftQuickPost
                val subscriptionHandler = secondCaptured as SubscriptionHandler
                val onPostSuccess = fourthCaptured as MNConsumer<Any?>
                val onFailure = thirdCaptured as MNConsumer<Any?>
                // Existing posts go through updatePost and new ones through post. Both use the
                // same consumers, with the fourth slot as success and the third as failure.
                if (post.isEditing) {
                    NetworkPresenter.updatePost(subscriptionHandler, post, onPostSuccess, onFailure)
                } else {
                    NetworkPresenter.post(subscriptionHandler, post, onPostSuccess, onFailure)
                }
            }
            6 -> {
                val model = firstCaptured as CourseworkCompositeModel
                val subscriptionHandler = secondCaptured as SubscriptionHandler
                val onSuccess = thirdCaptured as MNAction
                val onFailure = fourthCaptured as MNAction
                // Delegates to the model, which receives both outcomes as MNActions.
                model.fetchNextLesson(subscriptionHandler, onSuccess, onFailure)
            }
            7 -> {
                val component = firstCaptured as CommentComponent
                val adapter = secondCaptured as CommentPagerAdapter
                val fragment = thirdCaptured as PostDetailFragment
                val model = fourthCaptured as CommentModel
                // The component's model goes idle and the adapter is refreshed before scrolling.
                // The list then scrolls to the index that findLastCommentIndex returns for this
                // comment's id.
                component.model.markIdle()
                adapter.notifyDataSetChanged()
                val postDetail = fragment.postDetail
                fragment.smoothScrollToPosition(postDetail.findLastCommentIndex(model.comment.id))
            }
            8 -> {
                val status = firstCaptured as ExternalMembershipStatus
                val subscriptionHandler = secondCaptured as SubscriptionHandler
                val onSuccess = fourthCaptured as MNConsumer<Any?>
                val onFailure = thirdCaptured as MNConsumer<Any?>
                // detectProblem is called before problem is read, because the branching below acts
                // on that value.
                status.detectProblem()
                val problem = status.problem
                if (problem != ExternalMembershipProblem.NONE) {
                    Timber.d("Problem Detected! - $problem")
                    // Only the two stale states trigger a refetch, and each uses
                    // MembershipStatusCallback with its own case. Request-access errors go through
                    // FallbackErrorConsumer, which also receives status and onSuccess.
                    // Membership-status errors go to ResponseHandler case 23. Any other problem is
                    // handed straight to onSuccess.
                    when (status.problem) {
                        ExternalMembershipProblem.STALE_REQUEST_ACCESS -> {
                            Timber.d("Fetching Request Access Status...")
                            NetworkPresenter.fetchRequestAccessStatus(
                                subscriptionHandler,
                                MembershipStatusCallback(status, onSuccess, 0),
                                FallbackErrorConsumer(status, onSuccess, 24, onFailure),
                            )
                        }
                        ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS -> {
                            Timber.d("Fetching Membership Status...")
                            NetworkPresenter.fetchExternalMembershipStatus(
                                subscriptionHandler,
                                MembershipStatusCallback(status, onSuccess, 1),
                                ResponseHandler(23, onFailure),
                            )
                        }
                        else -> onSuccess.accept(status.problem)
                    }
                } else {
                    Timber.d("No membership problems found.")
                    // With no problem, onSuccess still runs, and it receives NONE.
                    onSuccess.accept(status.problem)
                }
            }
            else -> {
                // Reports a member. The subscription handler comes from FragmentNavigator, not
                // from a captured slot, and contextId and details may be null. The dark loading
                // dialog is shown before the request. PersonCallback case 1 receives a success and
                // ErrorDisplayHandler case 5 receives a failure.
                val person = firstCaptured as Person
                val reportType = secondCaptured as String
                val contextId = thirdCaptured as Long?
                val details = fourthCaptured as String?

                LoadingDialog.showDark()

                NetworkPresenter.reportMember(
                    subscriptionHandler = FragmentNavigator.subscriptionHandler,
                    personId = person.id,
                    reportType = reportType,
                    contextId = contextId,
                    details = details,
                    callback = PersonCallback(person, 1),
                    onFailure = ErrorDisplayHandler(5),
                )
            }
        }
    }
}
