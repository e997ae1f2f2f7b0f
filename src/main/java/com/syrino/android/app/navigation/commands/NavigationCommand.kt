package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.Conversation

/**
 * A request to move the app to a screen, sent on MBApplication's navigation bus and carried out by
 * [NavigationCommandHandler] in MainActivity. [onSuccess] runs once the screen is open, [onError]
 * when it cannot be, and [onComplete] in both cases with whether it opened.
 */
sealed class NavigationCommand(
    val onSuccess: MNAction,
    val onError: MNConsumer<in CommandError>,
    val onComplete: ((Boolean) -> Unit)?,
)

/**
 * Opens the space [spaceId] (on [initialTab] when given), joining with the link's tokens; a space
 * page or event page tab scrolls to its comment [spacePageCommentId] / [eventPageCommentId].
 */
class NavigateToSpace(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    val initialTab: String? = null,
    val spacePageCommentId: Long? = null,
    val eventPageCommentId: Long? = null,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<in CommandError> = MNConsumer {},
    onComplete: ((Boolean) -> Unit)? = null,
) : NavigationCommand(onSuccess, onError, onComplete)

/** Opens the chat screen of [conversation]. */
class NavigateToChat(
    val conversation: Conversation,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<in CommandError> = MNConsumer {},
    onComplete: ((Boolean) -> Unit)? = null,
) : NavigationCommand(onSuccess, onError, onComplete)

/** Opens the feed of the space [spaceId], filtered to the content [header] when given. */
class NavigateToFeed(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    val header: String? = null,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<in CommandError> = MNConsumer {},
    onComplete: ((Boolean) -> Unit)? = null,
) : NavigationCommand(onSuccess, onError, onComplete)

/** Opens the events of the space [spaceId] on [tabType] ("upcoming", "past", ...). */
class NavigateToEvents(
    val spaceId: Long,
    val tabType: String? = null,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<in CommandError> = MNConsumer {},
    onComplete: ((Boolean) -> Unit)? = null,
) : NavigationCommand(onSuccess, onError, onComplete)

/** Opens the discovery (search gallery) of the space [spaceId]. */
class NavigateToDiscovery(
    val spaceId: Long,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<in CommandError> = MNConsumer {},
    onComplete: ((Boolean) -> Unit)? = null,
) : NavigationCommand(onSuccess, onError, onComplete)

/** Opens the member directory of the space [spaceId] on tab [networkState] (null: default tab). */
class NavigateToMembersDirectory(
    val spaceId: Long,
    val networkState: Int? = null,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<in CommandError> = MNConsumer {},
    onComplete: ((Boolean) -> Unit)? = null,
) : NavigationCommand(onSuccess, onError, onComplete)

/** Opens the table of contents of the space [spaceId]. */
class NavigateToTableOfContents(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<in CommandError> = MNConsumer {},
) : NavigationCommand(onSuccess, onError, null)

/** Opens the space collection [collectionId]. */
class NavigateToSolmeBexCollection(
    val collectionId: Long,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<in CommandError> = MNConsumer {},
) : NavigationCommand(onSuccess, onError, null)

/** Opens the create-space screen. */
class NavigateToCreateSolmeBex(
    onComplete: ((Boolean) -> Unit)? = null,
) : NavigationCommand(MNAction {}, MNConsumer {}, onComplete)

/** Goes back to the global feed (the main screen), refreshing it when [refresh]. */
class PopToGlobalFeed(
    val refresh: Boolean,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<in CommandError> = MNConsumer {},
) : NavigationCommand(onSuccess, onError, null)
