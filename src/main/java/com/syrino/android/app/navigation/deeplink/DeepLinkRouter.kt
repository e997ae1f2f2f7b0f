/*
 * Routes incoming deep links to app screens. Each public function carries an @MNDeepLink path
 * pattern and takes a DeepLinkContext, from which it reads path IDs, optional tab or type strings
 * and query parameters. Patterns mark required fields as {name}, optional ones as (name) and a
 * trailing remainder as *, and the constants at the top spell out every such marker. A handler
 * either sends a navigation command through sendNavigationCommand, fetches data through
 * NetworkPresenter, OwnableSpace, LiveSpace or a builder and continues in a callback, shows a
 * fragment directly, or delegates to another handler with the same context. Outcomes go back
 * through context.signalSuccess or context.signalError, so for fetch-based routes the signal can
 * arrive after the handler has returned.
 */
package com.syrino.android.app.navigation.deeplink

import android.annotation.SuppressLint
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.iff
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.screens.PinnedFeedFragment
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.webui.WebUiLauncher
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import deeplink.DeepLinkSpaceCallback
import kotlinx.coroutines.launch
import timber.log.Timber

@Suppress("DeprecatedCallableAddReplaceWith")
@SuppressLint("WrongConstant")
object DeepLinkRouter
{
    ////////////
    // FIELDS //
    ////////////

    // Field Indicator Strings
    const val FIELD_REQUIRED = "{%s}"
    // With FIELD_REQUIRED above, these are format templates for path markers.
    // FIELD_REQUIRED.format("space_id") gives "{space_id}" and FIELD_OPTIONAL.format("tab_type")
    // gives "(tab_type)", which match the markers written in patterns such as "events/(tab_type)".
    const val FIELD_OPTIONAL = "(%s)"
    const val WILDCARD = "*"
    // Segment separator of the route patterns; no pattern in this object begins or ends with it.
    const val PATH_SEPARATOR = "/"

    // ID Field Names
    const val NETWORK_ID = "network_id"
    // These ten ID names feed both ALL_REQUIRED_ID_FIELDS and ALL_OPTIONAL_ID_FIELDS below, so a
    // new ID field has to be added to both arrays before it appears in ALL_FIELDS.
    const val SPACE_ID = "space_id"
    const val COLLECTION_ID = "collection_id"
    const val BUNDLE_ID = "bundle_id"
    const val USER_ID = "user_id"
    const val POST_ID = "post_id"
    const val COMMENT_ID = "comment_id"
    const val ANNOUNCEMENT_ID = "announcement_id"
    const val NOTIFICATION_ID = "notification_id"
    // The constant name and its value differ: patterns write the marker as {level_id}, as in the
    // invite/levels route.
    const val AMBASSADOR_LEVEL_ID = "level_id"

    // String Field Names
    const val TAB_TYPE = "tab_type"
    // These name text fields rather than numeric IDs. In the patterns here, tab_type only appears
    // in optional form and pinned_type only in required form.
    const val POST_TYPE = "post_type"
    const val PINNED_TYPE = "pinned_type"

    // Miscellaneous Constants
    const val REFERRED_MEMBERS_TO_SHOW_ON_INVITE_ACCEPTED = 1
    const val FIRST_PAGE_REFERRED_MEMBERS = 1

    // Link field patterns built from the field names above
    val FIELD_TRIM = arrayOf('{', '}', '(', ')')
    // Ten required ID markers, "{network_id}" through "{level_id}", built by formatting each name.
    // The same list is repeated in the optional array, so the two have to be kept in step by hand.
    val ALL_REQUIRED_ID_FIELDS = arrayOf(
        NETWORK_ID,
        SPACE_ID,
        COLLECTION_ID,
        BUNDLE_ID,
        USER_ID,
        POST_ID,
        COMMENT_ID,
        ANNOUNCEMENT_ID,
        NOTIFICATION_ID,
        AMBASSADOR_LEVEL_ID,
    ).map { FIELD_REQUIRED.format(it) }.toTypedArray()
    // The same ten names in optional form, for example "(space_id)".
    val ALL_OPTIONAL_ID_FIELDS = arrayOf(
        NETWORK_ID,
        SPACE_ID,
        COLLECTION_ID,
        BUNDLE_ID,
        USER_ID,
        POST_ID,
        COMMENT_ID,
        ANNOUNCEMENT_ID,
        NOTIFICATION_ID,
        AMBASSADOR_LEVEL_ID,
    ).map { FIELD_OPTIONAL.format(it) }.toTypedArray()
    // Three required text markers, such as "{pinned_type}".
    val ALL_REQUIRED_STRING_FIELDS = arrayOf(
        TAB_TYPE,
        POST_TYPE,
        PINNED_TYPE,
    ).map { FIELD_REQUIRED.format(it) }.toTypedArray()
    val ALL_OPTIONAL_STRING_FIELDS = arrayOf(
        TAB_TYPE,
        POST_TYPE,
        PINNED_TYPE,
    ).map { FIELD_OPTIONAL.format(it) }.toTypedArray()
    // Array plus returns a new array in operand order: the 10 required ID markers followed by the
    // 10 optional ones, 20 in all.
    val ALL_ID_FIELDS = ALL_REQUIRED_ID_FIELDS + ALL_OPTIONAL_ID_FIELDS
    // 3 required plus 3 optional, giving 6 text markers.
    val ALL_STRING_FIELDS = ALL_REQUIRED_STRING_FIELDS + ALL_OPTIONAL_STRING_FIELDS
    // 26 markers in all, with every ID form before every text form.
    val ALL_FIELDS = ALL_ID_FIELDS + ALL_STRING_FIELDS
    // 13 optional markers: the 10 ID markers followed by the 3 text markers.
    val ALL_OPTIONAL_FIELDS = ALL_OPTIONAL_ID_FIELDS + ALL_OPTIONAL_STRING_FIELDS


    /////////////////////////////
    // APP-FACING DEEP LINKS //
    /////////////////////////////

    @MNDeepLink("spaces/new",
        requiresUserSession = false)
    // The annotation lets this run without a user session. It starts network creation in external
    // onboarding and signals success at once, without waiting for that flow to finish.
    @JvmStatic
    fun launchNewNetwork(context: DeepLinkContext)
    {
        Timber.d("Launching New Network Flow...")
        ExternalOnboarding.navigator.beginNetworkCreate()
        context.signalSuccess()
    }

    // Shows the dialog and reports success straight after; nothing from the dialog itself is
    // reported back.
    @MNDeepLink("app-already-downloaded")
    @JvmStatic
    fun launchAppAlreadyDownloadedPopup(context: DeepLinkContext)
    {
        Timber.d("Launching 'App Already Downloaded' dialog...")

        DialogUtil.showAppAlreadyDownloadedDialog()

        context.signalSuccess()
    }


    ////////////////////////
    // STANDARD DEEP LINKS //
    ////////////////////////

    @MNDeepLink("spaces/{network_id}",
        requiresUserSession = false)
    // No session is required. This route opens no screen: it only copies the link's invite data
    // into external onboarding and reports success.
    @JvmStatic
    fun launchNetwork(context: DeepLinkContext)
    {
        // Clears any link DeepLinkManager is holding as deferred before the invite data is
        // applied.
        DeepLinkManager.clearDeferredLink()

        // Invite data is only applied while external onboarding is active; otherwise the
        // onboarding credentials are left untouched.
        if (ExternalOnboarding.isActive())
        {
            val creds = ExternalOnboarding.userCredentials

            if (!context.inviteData.isEmpty())
            {
                creds.inviteToken = context.inviteData.token
                creds.skipNetworkPayment = context.inviteData.skipNetworkPayment
            }
            else
            {
                // Without invite data, the token and the payment skip are reset so that values
                // left by an earlier link do not carry over.
                creds.inviteToken = ""
                creds.skipNetworkPayment = false
            }
        }

        context.signalSuccess()
    }

    // Opens the space with no tab string, unlike the discovery, page and hashtag routes below that
    // reuse NavigateToSpace with one. The referral and invite tokens come from the query and may
    // be null.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}")
    @JvmStatic
    fun launchSpace(context: DeepLinkContext)
    {
        // Success and failure come from the command's own callbacks, so the signal follows the
        // navigation result rather than the send.
        sendNavigationCommand(
            NavigateToSpace(
                context.getSpaceId(),
                context.getReferralTokenParamOrNull(),
                context.getInviteTokenParamOrNull(),
                onSuccess = { context.signalSuccess() },
                onError = { error -> context.signalError(error) }
            )
        )
    }

    // Same as launchSpace, with the "discovery" tab value.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/discovery")
    @JvmStatic
    fun launchSpaceDiscovery(context: DeepLinkContext)
    {
        sendNavigationCommand(
            NavigateToSpace(
                context.getSpaceId(),
                context.getReferralTokenParamOrNull(),
                context.getInviteTokenParamOrNull(),
                "discovery",
                onSuccess = { context.signalSuccess() },
                onError = { error -> context.signalError(error) }
            )
        )
    }

    // Same as launchSpace, with "space_page" selected.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/page")
    @JvmStatic
    fun launchSpacePage(context: DeepLinkContext)
    {
        sendNavigationCommand(
            NavigateToSpace(
                context.getSpaceId(),
                context.getReferralTokenParamOrNull(),
                context.getInviteTokenParamOrNull(),
                "space_page",
                onSuccess = { context.signalSuccess() },
                onError = { error -> context.signalError(error) }
            )
        )
    }

    // Like launchSpacePage, but it also carries the comment from the path.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/page/comments/{comment_id}")
    @JvmStatic
    fun launchSpacePageComment(context: DeepLinkContext)
    {
        // takeUnless turns comment IDs of -1 or lower into null. For example, 42 is passed as 42
        // while -1 is passed as null.
        sendNavigationCommand(
            NavigateToSpace(
                context.getSpaceId(),
                context.getReferralTokenParamOrNull(),
                context.getInviteTokenParamOrNull(),
                "space_page",
                context.getCommentId().takeUnless { it <= -1L },
                onSuccess = { context.signalSuccess() },
                onError = { error -> context.signalError(error) }
            )
        )
    }

    // Same as launchSpace, with "event_page" selected.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/event-page")
    @JvmStatic
    fun launchEventPage(context: DeepLinkContext)
    {
        sendNavigationCommand(
            NavigateToSpace(
                context.getSpaceId(),
                context.getReferralTokenParamOrNull(),
                context.getInviteTokenParamOrNull(),
                "event_page",
                onSuccess = { context.signalSuccess() },
                onError = { error -> context.signalError(error) }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/event-page/comments/{comment_id}")
    @JvmStatic
    fun launchEventPageComment(context: DeepLinkContext)
    {
        // An explicit null fills the argument slot that launchSpacePageComment uses for its
        // comment. Here the comment ID, still turned into null when it is -1 or lower, goes in the
        // next slot.
        sendNavigationCommand(
            NavigateToSpace(
                context.getSpaceId(),
                context.getReferralTokenParamOrNull(),
                context.getInviteTokenParamOrNull(),
                "event_page",
                null,
                context.getCommentId().takeUnless { it <= -1L },
                onSuccess = { context.signalSuccess() },
                onError = { error -> context.signalError(error) }
            )
        )
    }

    // Uses the tab value "hashtab" for the hashtags path.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/hashtags")
    @JvmStatic
    fun launchSpaceHashtab(context: DeepLinkContext)
    {
        sendNavigationCommand(
            NavigateToSpace(
                context.getSpaceId(),
                context.getReferralTokenParamOrNull(),
                context.getInviteTokenParamOrNull(),
                "hashtab",
                onSuccess = { context.signalSuccess() },
                onError = { error -> context.signalError(error) }
            )
        )
    }

    // Logs and hands the same context to launchConversation, which reads space_id from it. Chat
    // links therefore follow the conversation rules exactly, including which side signals.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/chat")
    @JvmStatic
    fun launchSpaceChat(context: DeepLinkContext)
    {
        Timber.d("Launching Space Chat for %s...", context.getSpaceId())

        launchConversation(context)
    }

    // Sends NavigateToFeed with the link's referral and invite tokens. The articles, posts and
    // polls routes send the same command with a header and no tokens.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/feed")
    @JvmStatic
    fun launchSpaceFeed(context: DeepLinkContext)
    {
        sendNavigationCommand(
            NavigateToFeed(
                context.getSpaceId(),
                context.getReferralTokenParamOrNull(),
                context.getInviteTokenParamOrNull(),
                onSuccess = { context.signalSuccess() },
                onError = { error -> context.signalError(error) }
            )
        )
    }

    // In this route space_id holds the conversation ID, which is looked up in Conversations.
    @MNDeepLink("spaces/{network_id}/conversations/{space_id}")
    @JvmStatic
    fun launchConversation(context: DeepLinkContext)
    {
        val spaceId = context.getSpaceId()
        // The message and reply-to values are only logged here. Below, only hasMessageIdParam
        // affects what happens.
        val messageId = context.getMessageIdParam()
        val replyToId = context.getReplyToIdParam()

        Timber.d("Launching Conversation Space: $spaceId, Message ID: $messageId, Reply to ID: $replyToId...")

        // Computed before the coroutine starts. It is true only when the conversation is known and
        // the link has no message ID, so a link with a message ID never pops to the conversation
        // list.
        val isTopLevelPage = Conversations.findConversationById(context.getSpaceId()) != null && !context.hasMessageIdParam()

        // The lookup runs again inside a coroutine on the main activity's lifecycleScope. If that
        // scope is cancelled before the block runs, neither signal is sent.
        MBApplication.getMainActivity().lifecycleScope.launch {
            // A null lookup result, or any type other than the three listed, falls to else and
            // signals an error without a CommandError.
            when (Conversations.findConversationById(context.getSpaceId())?.type)
            {
                ConversationType.PRIVATE,
                ConversationType.FLEX_SPACE,
                ConversationType.LIVE_SPACE ->
                {
                    if (isTopLevelPage)
                        FragmentNavigator.popToConversationListFragment()

                    context.signalSuccess()
                }
                else -> context.signalError()
            }
        }
    }

    // Kept for older links. It fetches the member for user_id and signals from the fetch
    // callbacks, passing any error on.
    @Deprecated("This schema was replaced by `spaces/{network_id}/conversations/{space_id}`")
    @MNDeepLink("spaces/{network_id}/members/{user_id}/chat")
    @JvmStatic
    fun launchChatMessage(context: DeepLinkContext)
    {
        Timber.d("Launching Chat UI with user %s...", context.getUserId())

        NetworkPresenter.getMember(
            MBApplication.getMainActivity(),
            context.getUserId(),
            { context.signalSuccess() },
            { error -> context.signalError(error) }
        )
    }

    // Pops to the conversation list and reports success at once; the network ID is not read.
    @MNDeepLink("spaces/{network_id}/conversations")
    @JvmStatic
    fun launchConversations(context: DeepLinkContext)
    {
        Timber.d("Launching Conversations List UI")

        FragmentNavigator.popToConversationListFragment()

        context.signalSuccess()
    }

    // Same shape as launchConversations, for the notifications fragment.
    @MNDeepLink("spaces/{network_id}/notifications")
    @JvmStatic
    fun launchNotifications(context: DeepLinkContext)
    {
        Timber.d("Launching Notifications UI")

        FragmentNavigator.popToNotificationsFragment()

        context.signalSuccess()
    }

    // tab_type is optional in this pattern.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/events/(tab_type)")
    @JvmStatic
    fun launchEventsList(context: DeepLinkContext)
    {
        // Only "nearby", "past" and "yours" pass through. Any other value, including whatever
        // getTabType returns when the tab is absent, becomes "upcoming": ".../events/past" gives
        // "past", while ".../events/soon" gives "upcoming".
        val tabType = when (context.getTabType())
        {
            "nearby" -> "nearby"
            "past" -> "past"
            "yours" -> "yours"
            else -> "upcoming"
        }

        // The callbacks are positional here, after the space ID and the tab.
        sendNavigationCommand(
            NavigateToEvents(
                context.getSpaceId(),
                tabType,
                { context.signalSuccess() },
                { error -> context.signalError(error) },
            )
        )
    }

    // Opens the table of contents for the space; the callbacks are built as local values first.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/content")
    @JvmStatic
    fun launchCourseContent(context: DeepLinkContext)
    {
        val spaceId = context.getSpaceId()
        val inviteToken = context.getInviteTokenParamOrNull()
        val referralToken = context.getReferralTokenParamOrNull()
        val onSuccess = { context.signalSuccess() }
        // The CommandError type has to be written out because a lambda stored in a val has no
        // expected type to infer its parameter from.
        val onError = { error: CommandError -> context.signalError(error) }

        // The referral token goes before the invite token, as in the NavigateToSpace calls, even
        // though the locals are declared the other way round.
        sendNavigationCommand(
            NavigateToTableOfContents(
                spaceId,
                referralToken,
                inviteToken,
                onSuccess,
                onError
            )
        )
    }

    // Opens the space feed with the "Content::Articles" header and no referral or invite token.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/articles")
    @JvmStatic
    fun launchArticlesList(context: DeepLinkContext)
    {
        Timber.d("Launching Articles List for space %s...", context.getSpaceId())

        sendNavigationCommand(
            NavigateToFeed(
                context.getSpaceId(),
                header = "Content::Articles",
                onSuccess = { context.signalSuccess() },
                onError = { error -> context.signalError(error) }
            )
        )
    }

    // Same as the articles route, with the header string "Content:Posts".
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/simple_posts")
    @JvmStatic
    fun launchSimplePostsList(context: DeepLinkContext)
    {
        Timber.d("Launching Simple Posts List for space %s...", context.getSpaceId())

        sendNavigationCommand(
            NavigateToFeed(
                context.getSpaceId(),
                header = "Content:Posts",
                onSuccess = { context.signalSuccess() },
                onError = { error -> context.signalError(error) }
            )
        )
    }

    // Hands the same context to launchPollsList, so that handler reports the result.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/questions")
    @JvmStatic
    fun launchQuestionsList(context: DeepLinkContext)
    {
        Timber.d("Redirecting to Polls List...")

        launchPollsList(context)
    }

    // Opens the feed with the "Content::Questions" header; questions links land here too.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/polls")
    @JvmStatic
    fun launchPollsList(context: DeepLinkContext)
    {
        Timber.d("Launching Questions List for space %s...", context.getSpaceId())

        sendNavigationCommand(
            NavigateToFeed(
                context.getSpaceId(),
                header = "Content::Questions",
                onSuccess = { context.signalSuccess() },
                onError = { error -> context.signalError(error) }
            )
        )
    }

    // Sends the command with the collection ID only; the network ID is not read.
    @MNDeepLink("spaces/{network_id}/collections/{collection_id}")
    @JvmStatic
    fun launchSolmeBexCollection(context: DeepLinkContext)
    {
        sendNavigationCommand(
            NavigateToSolmeBexCollection(
                context.getCollectionId(),
                { context.signalSuccess() },
                { error -> context.signalError(error) }
            )
        )
    }

    // Fetches the member for user_id. Success and error each go to a DeepLinkSpaceCallback built
    // on this context with its own number.
    @MNDeepLink("spaces/{network_id}/members/{user_id}")
    @JvmStatic
    fun launchMember(context: DeepLinkContext)
    {
        Timber.d("Launching Member Profile UI for user %s...",
                 context.getUserId())

        NetworkPresenter.getMember(
            MBApplication.getMainActivity(),
            context.getUserId(),
            DeepLinkSpaceCallback(context, 8)::accept,
            DeepLinkSpaceCallback(context, 9)::accept
        )
    }

    // The space ID is only logged. The fetch uses the user ID alone, and success is signalled once
    // the member arrives.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/members/{user_id}/events")
    @JvmStatic
    fun launchMemberEventList(context: DeepLinkContext)
    {
        Timber.d("Launching Member Event List for space %s and user %s...",
                 context.getSpaceId(),
                 context.getUserId())

        NetworkPresenter.getMember(
            MBApplication.getMainActivity(),
            context.getUserId(),
            { context.signalSuccess() },
            { error -> context.signalError(error) }
        )
    }

    // Converts the optional tab into a numeric state for the members directory command.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/members/(tab_type)")
    @JvmStatic
    fun launchMemberList(context: DeepLinkContext)
    {
        // For example, "newest" gives 3 and "explore" gives 0. Any other or missing tab gives
        // null, which is passed on as it is.
        val networkState = when (context.getTabType())
        {
            "top" -> 1
            "nearby" -> 2
            "newest" -> 3
            "all" -> 4
            "explore" -> 0
            else -> null
        }

        sendNavigationCommand(
            NavigateToMembersDirectory(
                context.getSpaceId(),
                networkState,
                { context.signalSuccess() },
                { error -> context.signalError(error) }
            )
        )
    }

    // Force-fetches the live space named by space_id.
    @MNDeepLink("spaces/{network_id}/live_spaces/{space_id}")
    @JvmStatic
    fun launchLiveBroadcast(context: DeepLinkContext)
    {
        Timber.d("Launching Live Broadcast for space ${context.getSpaceId()}")

        // Without a space ID, nothing is fetched and an error is signalled with no CommandError.
        if (context.hasSpaceId)
        {
            LiveSpace.forceFetch(
                MBApplication.getMainActivity(),
                context.getSpaceId(),
                DeepLinkSpaceCallback(context, 22)::accept,
                DeepLinkSpaceCallback(context, 23)::accept
            )
        }
        else
            context.signalError()
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/live_spaces/new")
    @JvmStatic
    fun createAndLaunchLiveBroadcast(context: DeepLinkContext)
    {
        // This is checked first, so a link whose space ID equals its network ID takes the global
        // feed path and never fetches a space. A link with no space ID at all falls to the final
        // error branch.
        if (context.spaceIdSameAsNetworkId())
        {
            Timber.d(
                "Space ID is the same as Network ID. Popping to Global Feed if possible (otherwise, popping to Network Root) and creating Broadcast..."
            )

            // Success and failure come from the pop command's callbacks.
            sendNavigationCommand(
                PopToGlobalFeed(
                    true,
                    { context.signalSuccess() },
                    { error -> context.signalError(error) }
                )
            )
        }
        else if (context.hasSpaceId)
        {
            Timber.d("Fetching Space ${context.getSpaceId()}...")

            // Fetches the space with two null arguments. On success the space goes to a
            // DeepLinkSpaceCallback, while errors are signalled here directly.
            NetworkPresenter.getSpace(
                MBApplication.getMainActivity(),
                context.getSpaceId(),
                null,
                null,
                DeepLinkSpaceCallback(context, 29)::accept,
                { error -> context.signalError(error) }
            )
        }
        else
            context.signalError()
    }

    // Fetches the announcement by ID; both outcomes go to DeepLinkSpaceCallback objects built on
    // this context.
    @MNDeepLink("spaces/{network_id}/announcements/{announcement_id}")
    @JvmStatic
    fun launchAnnouncement(context: DeepLinkContext)
    {
        Timber.d("Launching Announcement UI for announcement %s...",
                 context.getAnnouncementId())

        NetworkPresenter.getAnnouncement(
            MBApplication.getMainActivity(),
            context.getAnnouncementId(),
            DeepLinkSpaceCallback(context, 17)::accept,
            DeepLinkSpaceCallback(context, 18)::accept
        )
    }

    // Fetches the members tied to the notification and signals from the fetch callbacks.
    @MNDeepLink("spaces/{network_id}/notifications/{notification_id}/members")
    @JvmStatic
    fun launchMembersNotification(context: DeepLinkContext)
    {
        Timber.d("Launching Members Notification with notification %s...",
                 context.getNotificationId())

        NetworkPresenter.getNotificationMembers(
            MBApplication.getMainActivity(),
            context.getNotificationId(),
            { context.signalSuccess() },
            { error -> context.signalError(error) }
        )
    }

    // Needs both the network ID and the bundle ID. On success the fetched bundle opens a
    // ProductListPopup, and success is signalled only after show() returns; on error no popup is
    // shown.
    @MNDeepLink("spaces/{network_id}/bundles/{bundle_id}/products")
    @JvmStatic
    fun launchPlanProductList(context: DeepLinkContext)
    {
        Timber.d("Launching Plan Product List for bundle %s...",
                 context.getBundleId())

        NetworkPresenter.getBundle(
            MBApplication.getMainActivity(),
            context.getNetworkId(),
            context.getBundleId(),
            { ProductListPopup.create(it).show(); context.signalSuccess() },
            { error -> context.signalError(error) }
        )
    }

    // Builds the request with PlanAboutLauncher, attaching both handlers before go() starts it.
    @MNDeepLink("spaces/{network_id}/bundles/{bundle_id}")
    @JvmStatic
    fun launchPlanAbout(context: DeepLinkContext)
    {
        Timber.d("Launching Plan About UI for bundle %s...",
                 context.getBundleId())

        PlanAboutLauncher
            .forBundle(context.getBundleId())
            .withSuccessHandler { context.signalSuccess() }
            .withErrorHandler { error -> context.signalError(error) }
            .go()
    }

    // Runs without a session requirement.
    @MNDeepLink(value = "spaces/{network_id}/external_bundles/{bundle_id}",
        requiresUserSession = false)
    @JvmStatic
    fun launchPlanAboutExternal(context: DeepLinkContext)
    {
        Timber.d("Launching Plan About UI for external bundle %s...",
                 context.getBundleId())

        // A user who already holds a token for this network gets an error carrying the localized
        // already-member text, and no bundle is fetched.
        if (AppSession.hasUserToken(context.getNetworkId()))
        {
            val error = CommandError.genericClientError(
                TechDebt.resolveString(R.string.error_external_bundle_already_member)
            )

            context.signalError(error)
        }
        else
            PaymentUtils.fetchFullBundle(
                context.getBundleId(),
                { context.signalSuccess() },
                { error -> context.signalError(error) }
            )
    }

    // tab_type is optional in the pattern and is not read here. The invite call takes the network
    // and space IDs, signals success directly and sends failures to a DeepLinkSpaceCallback.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/invite/(tab_type)")
    @JvmStatic
    fun launchInvite(context: DeepLinkContext)
    {
        Timber.d("Launching Invite to space %s...",
                 context.getSpaceId())

        ExternalServiceHelper.invite(
            context.getNetworkId(),
            context.getSpaceId(),
            { context.signalSuccess() },
            DeepLinkSpaceCallback(context, 16)::accept
        )
    }

    // This pattern has no level field, so the level ID is read as a query parameter instead.
    @MNDeepLink("spaces/{network_id}/ambassador")
    @JvmStatic
    fun launchAmbassador(context: DeepLinkContext)
    {
        Timber.d("Launching Ambassador UI...")

        // The current network's AMBASSADOR flag gates the whole route; when it is off, an error is
        // signalled and nothing is shown.
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR))
        {
            // For example, 7 opens LevelDetailFragment for level 7 in this network, while -1 opens
            // InviteFragment.
            val ambassadorLevelId = context.getAmbassadorLevelIdParam()

            // A level ID opens that level directly, otherwise the general invite screen is shown
            if (ambassadorLevelId > -1L)
            {
                LevelDetailFragment
                    .create(ambassadorLevelId, context.getNetworkId())
                    .show()
            }
            else
            {
                InviteFragment().show()
            }

            // Success is signalled after either fragment has been shown.
            context.signalSuccess()
        }
        else
        {
            Timber.w("Network does not have the Ambassador feature enabled. Ignoring link.")

            context.signalError()
        }
    }

    // Here level_id is part of the path rather than the query.
    @MNDeepLink("spaces/{network_id}/invite/levels/{level_id}")
    @JvmStatic
    fun launchLevelRewardDetails(context: DeepLinkContext)
    {
        Timber.d("Launching Level Reward UI...")

        // Both the flag and a level ID are needed. If either is missing, an error is signalled and
        // the same warning is logged.
        val shouldLaunchAmbassador = Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR) && context.hasAmbassadorLevelId

        if (shouldLaunchAmbassador)
        {
            LevelDetailFragment
                .create(context.getAmbassadorLevelId(), context.getNetworkId())
                .show()

            context.signalSuccess()
        }
        else
        {
            Timber.w("Network does not have the Ambassador feature enabled. Ignoring link.")

            context.signalError()
        }
    }

    // Loads members referred by the current user in this space. The request is tied to the
    // navigator's subscription handler rather than to the main activity.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/invite-accepted")
    @JvmStatic
    fun launchInviteAccepted(context: DeepLinkContext)
    {
        Timber.d("Launching Invite Accepted UI...")

        val subscriptionHandler = FragmentNavigator.getSubscriptionHandler()
        val currentUserId = User.current().id
        val spaceId = context.getSpaceId()

        // Both outcomes go to DeepLinkSpaceCallback objects built on this context.
        NetworkPresenter.getReferredMembers(
            subscriptionHandler,
            currentUserId,
            spaceId,
            REFERRED_MEMBERS_TO_SHOW_ON_INVITE_ACCEPTED,
            FIRST_PAGE_REFERRED_MEMBERS,
            DeepLinkSpaceCallback(context, 0)::accept,
            DeepLinkSpaceCallback(context, 1)::accept
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/articles/new")
    @JvmStatic
    fun launchNewArticle(context: DeepLinkContext)
    {
        Timber.d("Launching New Article UI for space %s...", context.getSpaceId())

        // One callback serves both the network case and the refreshed-space case: it opens the
        // editor where the space it receives allows articles.
        val onSuccess = DeepLinkSpaceCallback(context, 2)

        // For a network-level link, Network.current() goes straight to the callback with no fetch;
        // other links refresh the space first.
        if (context.spaceIdSameAsNetworkId())
        {
            onSuccess.accept(Network.current())
        }
        else
        {
            OwnableSpace.refresh(
                MBApplication.getMainActivity(),
                context.getSpaceId(),
                onSuccess::accept,
                { error -> context.signalError(error) }
            )
        }
    }

    // The consumer ignores the space it receives and only signals success, so a failed refresh is
    // the only way this route reports an error.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/questions/new")
    @JvmStatic
    fun launchNewQuestion(context: DeepLinkContext)
    {
        Timber.d("Launching New Question UI for space %s...", context.getSpaceId())

        val onSuccess = MNConsumer<OwnableSpace> { context.signalSuccess() }

        if (context.spaceIdSameAsNetworkId())
        {
            onSuccess.accept(Network.current())
        }
        else
        {
            OwnableSpace.refresh(
                MBApplication.getMainActivity(),
                context.getSpaceId(),
                onSuccess::accept,
                { error -> context.signalError(error) }
            )
        }
    }

    // Same shape as launchNewArticle, using a DeepLinkSpaceCallback with a different number.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/posts/new")
    @JvmStatic
    fun launchNewPost(context: DeepLinkContext)
    {
        Timber.d("Launching New Post UI for space %s...",
                 context.getSpaceId())

        val onSuccess = DeepLinkSpaceCallback(context, 6)

        if (context.spaceIdSameAsNetworkId())
        {
            onSuccess.accept(Network.current())
        }
        else
        {
            OwnableSpace.refresh(
                MBApplication.getMainActivity(),
                context.getSpaceId(),
                onSuccess::accept,
                { error -> context.signalError(error) }
            )
        }
    }

    // Same shape as launchNewQuestion: success once the current network or the refreshed space is
    // available.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/events/new")
    @JvmStatic
    fun launchNewEvent(context: DeepLinkContext)
    {
        Timber.d("Launching New Event UI for space %s...",
                 context.getSpaceId())

        val onSuccess = MNConsumer<OwnableSpace> { context.signalSuccess() }

        if (context.spaceIdSameAsNetworkId())
        {
            onSuccess.accept(Network.current())
        }
        else
        {
            OwnableSpace.refresh(
                MBApplication.getMainActivity(),
                context.getSpaceId(),
                onSuccess::accept,
                { error -> context.signalError(error) }
            )
        }
    }

    // Whatever follows settings/ is taken from the wildcard and handed to the web settings
    // navigator, including an empty remainder.
    @MNDeepLink("spaces/{network_id}/settings/*")
    @JvmStatic
    fun launchSettingsNetwork(context: DeepLinkContext)
    {
        if (context.getWildcardPath().isNotEmpty())
            Timber.d("Launching Network Settings Path: %s",
                     context.getWildcardPath())
        else
            Timber.d("Launching Network Settings")

        // Only the web-safe query parameters are forwarded. show() gets one callback for success
        // and one for failure.
        WebUiNavigator
            .inNetwork()
            .settingsPath(context.getWildcardPath())
            .withQueryParameters(context.getWebSafeQueryParams())
            .show({ context.signalSuccess() },
                  { context.signalError() })
    }

    // Refreshes the space and leaves the rest to DeepLinkSpaceCallback objects; the wildcard path
    // is only used in the log here.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/settings/*")
    @JvmStatic
    fun launchSettingsSpace(context: DeepLinkContext)
    {
        if (context.getWildcardPath().isNotEmpty())
            Timber.d("Launching Space (%s) Settings Path: %s",
                     context.getSpaceId(),
                     context.getWildcardPath())
        else
            Timber.d("Launching Space Settings for space %s",
                     context.getSpaceId())

        OwnableSpace.refresh(
            MBApplication.getMainActivity(),
            context.getSpaceId(),
            DeepLinkSpaceCallback(context, 14)::accept,
            DeepLinkSpaceCallback(context, 15)::accept
        )
    }

    // Shows the settings root and signals success immediately after.
    @MNDeepLink("spaces/{network_id}/app-settings")
    @JvmStatic
    fun launchSettingsApp(context: DeepLinkContext)
    {
        Timber.d("Launching Application Settings UI")

        FragmentNavigator.showFragment(SettingsRootFragment())

        context.signalSuccess()
    }

    // Opens profile edit directly; the network ID is not read.
    @MNDeepLink("spaces/{network_id}/app-settings/profile")
    @JvmStatic
    fun launchAppSettingsProfileEdit(context: DeepLinkContext)
    {
        Timber.d("Launching Profile Edit from App Settings URI")

        ProfileEditFragment.create().show()

        context.signalSuccess()
    }

    // Passes the bundle ID to launchPlanInfo with only an error callback; this function itself
    // never signals success.
    @MNDeepLink("spaces/{network_id}/app-settings/purchase-summary/bundles/{bundle_id}")
    @JvmStatic
    fun launchSettingsPlanDetail(context: DeepLinkContext)
    {
        Timber.d("Launching Plan Detail Settings UI for bundle %s",
                 context.getBundleId())

        PaymentController.launchPlanInfo(
            context.getBundleId(),
            { context.signalError() })
    }

    // Same pattern for the purchase summary: from here, only the error path signals.
    @MNDeepLink("spaces/{network_id}/app-settings/purchase-summary")
    @JvmStatic
    fun launchSettingsPurchases(context: DeepLinkContext)
    {
        Timber.d("Launching Purchase Summary Settings UI")

        PaymentController.launchPurchases { context.signalError() }
    }

    // Legacy subscription links reuse launchSettingsPurchases with the same context.
    @MNDeepLink("spaces/{network_id}/app-settings/subscription")
    @JvmStatic
    fun launchSettingsPurchasesLegacy(context: DeepLinkContext)
    {
        Timber.d("Redirecting legacy link to non-legacy route...")

        launchSettingsPurchases(context)
    }

    // Shows notification settings, then signals success.
    @MNDeepLink("spaces/{network_id}/app-settings/notifications")
    @JvmStatic
    fun launchSettingsNotifications(context: DeepLinkContext)
    {
        Timber.d("Launching Notification Settings UI")

        FragmentNavigator.showFragment(SettingsNotificationsFragment.create())

        context.signalSuccess()
    }

    // Shows saved posts directly; the network ID is not read.
    @MNDeepLink("spaces/{network_id}/current_user/saved_posts")
    @JvmStatic
    fun launchSavedPostsList(context: DeepLinkContext)
    {
        Timber.d("Launching Saved Posts List...")

        SavedPostsFragment.create().show()

        context.signalSuccess()
    }

    // pinned_type is required in this pattern.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/sections/{pinned_type}")
    @JvmStatic
    fun launchPinnedItemsList(context: DeepLinkContext)
    {
        Timber.d("Launching Pinned Items List (%s) for space %s...",
                 context.getPinnedType(),
                 context.getSpaceId())

        // Network-level links use Network.current(), while other links refresh the space and build
        // the fragment in the callback. Both branches choose the fragment the same way.
        if (context.spaceIdSameAsNetworkId())
        {
            // A welcome pinned type opens the checklist, which takes no space, so the space only
            // matters for PinnedFeedFragment.
            val fragment = if (context.pinnedTypeAsWelcome())
            {
                WelcomeChecklistFragment.create()
            }
            else
            {
                PinnedFeedFragment.create(
                    Network.current(),
                    context.getPinnedType()
                )
            }

            // Success is signalled only after the fragment has been shown.
            fragment.show()

            context.signalSuccess()
        }
        else
            OwnableSpace.refresh(
                MBApplication.getMainActivity(),
                context.getSpaceId(),
                { space ->
                    val fragment = if (context.pinnedTypeAsWelcome())
                        WelcomeChecklistFragment.create()
                    else
                        PinnedFeedFragment.create(space, context.getPinnedType())

                    // This only runs after the refresh succeeds. On a refresh error, the error is
                    // signalled instead and nothing is shown.
                    fragment.show()

                    context.signalSuccess()
                },
                { error -> context.signalError(error) }
            )
    }

    // A network-level search opens SearchFragment at once with the optional search term. A space
    // search refreshes the space first and hands off to DeepLinkSpaceCallback objects.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/search")
    @JvmStatic
    fun launchSearch(context: DeepLinkContext)
    {
        if (context.spaceIdSameAsNetworkId())
        {
            SearchFragment.create(
                    spaceId = context.getSpaceId(),
                    searchText = context.getSearchParam()
                )
                .show()

            context.signalSuccess()

            // This log runs after success has already been signalled.
            Timber.d("Launching Search with an optional search term: " +
                         context.getSearchParam())
        }
        else
        {
            OwnableSpace.refresh(
                MBApplication.getMainActivity(),
                context.getSpaceId(),
                DeepLinkSpaceCallback(context, 20)::accept,
                DeepLinkSpaceCallback(context, 21)::accept
            )
        }
    }

    // Sends NavigateToDiscovery for the space; the signal comes from the command's callbacks.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/search/gallery")
    @JvmStatic
    fun launchSearchGallery(context: DeepLinkContext)
    {
        sendNavigationCommand(
            NavigateToDiscovery(
                context.getSpaceId(),
                { context.signalSuccess() },
                { error -> context.signalError(error) })
        )
    }

    // Success is signalled once the referral link has been fetched. The request is tied to the
    // navigator's subscription handler.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/share")
    @JvmStatic
    fun launchSharePrompt(context: DeepLinkContext)
    {
        Timber.d("Launching Share Card for space %s...",
                 context.getSpaceId())

        val subscriptionHandler = FragmentNavigator.getSubscriptionHandler()

        NetworkPresenter.getReferralLink(
            subscriptionHandler,
            context.getSpaceId(),
            { context.signalSuccess() },
            { error -> context.signalError(error) }
        )
    }

    // Selects the space for the about popup through ContentController, and go() runs it with both
    // handlers attached.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/about")
    @JvmStatic
    fun launchSpaceAbout(context: DeepLinkContext)
    {
        Timber.d("Launching Space About for Space %s...",
                 context.getSpaceId())

        ContentController.selectSpaceIdForAboutPopup(context.getSpaceId())
            .withSuccessHandler { context.signalSuccess() }
            .withErrorHandler { error -> context.signalError(error) }
            .go()
    }

    // Checks article permission on Network.current(), not on the post's own space, and opens the
    // web editor within that network.
    @MNDeepLink("spaces/{network_id}/posts/{post_id}/edit")
    @JvmStatic
    fun launchEditArticle(context: DeepLinkContext)
    {
        Timber.d("Launching Edit Article UI for post ${context.getPostId()}...")

        val ownableSpace = Network.current()
        // Without create permission for "article", an error is signalled with no CommandError and
        // the editor is not opened.
        val canCreateArticle = ownableSpace.canCreate("article")

        if(canCreateArticle)
        {
            // Query parameters are reduced to the web-safe ones before they reach the web UI.
            WebUiLauncher.show(WebUiNavigator.inSpace(ownableSpace)
                 .editArticle(context.getPostId())
                 .withQueryParameters(context.getWebSafeQueryParams()))

            context.signalSuccess()
        }
        else
        {
            context.signalError()
        }
    }

    // Forces a course refresh and passes an instance index when the query has one.
    @MNDeepLink("spaces/{network_id}/posts/{post_id}")
    @JvmStatic
    fun launchPost(context: DeepLinkContext)
    {
        Timber.d("Launching Post Detail UI for post %s...",
                 context.getPostId())

        // Both values are evaluated before iff is called, so getInstanceIndexParam() runs even
        // when hasInstanceIndexParam() is false.
        ContentController.selectPostId(context.getPostId())
            .withForceRefreshCourse(true)
            .withInstanceIndex(iff(context.hasInstanceIndexParam(), context.getInstanceIndexParam(), String.empty()))
            .withSuccessHandler { context.signalSuccess() }
            .withErrorHandler { error -> context.signalError(error) }
            .go()
    }

    // Same post flow as launchPost, but it also scrolls to the course material and passes no
    // instance index.
    @MNDeepLink("spaces/{network_id}/posts/{post_id}/children")
    @JvmStatic
    fun launchPostChildren(context: DeepLinkContext)
    {
        Timber.d("Launching Post Children UI for post %s...",
                 context.getPostId())

        ContentController.selectPostId(context.getPostId())
            .withScrollToCourseMaterial()
            .withForceRefreshCourse(true)
            .withSuccessHandler { context.signalSuccess() }
            .withErrorHandler { error -> context.signalError(error) }
            .go()
    }

    // getCommentId() goes to withScrollToCommentId as read, without the step the space-page
    // comment routes use to turn -1 or lower into null.
    @MNDeepLink("spaces/{network_id}/posts/{post_id}/comments/{comment_id}")
    @JvmStatic
    fun launchPostComment(context: DeepLinkContext)
    {
        Timber.d("Launching Post Detail UI for post %s and comment %s...",
                 context.getPostId(),
                 context.getCommentId())

        ContentController.selectPostId(context.getPostId())
            .withForceRefreshCourse(true)
            .withScrollToCommentId(context.getCommentId())
            .withSuccessHandler { context.signalSuccess() }
            .withErrorHandler { error -> context.signalError(error) }
            .go()
    }

}
