package com.syrino.android.ui.utils

import com.syrino.android.features.profile.screens.ProfileFragment
import actions.CameraPermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import actions.DismissResultListener
import actions.ErrorDisplayHandler
import actions.PersonFollowBlockAction
import actions.ReportPersonAction
import actions.PostMoreMenuAction
import app.deferred.DispatchedAction
import android.content.Context
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.SpaceTagData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

/** The app's common dialogs: errors, notices, confirmations, post and member menus and reports. */
object DialogUtil {

    /** Tells the user a request failed, with the server's message when it sent one; [onDismiss] runs on close. */
    @JvmStatic
    @JvmOverloads
    fun showError(error: CommandError, onDismiss: MNAction? = null) {
        val builder = SmallDialogBuilder(dialog(onDismiss)).withTitle(R.string.something_went_wrong)
        error.message?.let { builder.withSubtitle(MNString.fromStringRes(R.string.text_template, it)) }
        builder.withGutter(ActionWithTitle(R.string.okay)).show()
    }

    /**
     * Tells the user a request failed in the light of their plan: a refusal for a plan or boost
     * limit (402) says the limit is reached, with the server's message; other errors as [showError].
     * With [closeLoading] the loading dialog is closed first.
     */
    @JvmStatic
    @JvmOverloads
    fun showBoostContextualError(error: CommandError, closeLoading: Boolean = false) {
        if (closeLoading) LoadingDialog.close()
        if (!error.isAnyOfStatus(402)) return showError(error)
        val builder = SmallDialogBuilder().withTitle(R.string.plan_limit_reached)
        error.message?.let { builder.withSubtitle(MNString.fromStringRes(R.string.text_template, it)) }
        builder.withGutter(ActionWithTitle(R.string.okay)).show()
    }

    /** Tells the user something failed, with [message] when it is not empty; [onDismiss] runs on close. */
    @JvmStatic
    fun showError(message: String?, onDismiss: MNAction?) {
        val builder = SmallDialogBuilder(dialog(onDismiss)).withTitle(R.string.something_went_wrong)
        if (!message.isNullOrEmpty()) builder.withSubtitle(MNString.fromString(message))
        builder.withGutter(ActionWithTitle(R.string.okay)).show()
    }

    @JvmStatic
    fun showError(@StringRes message: Int) {
        SmallDialogBuilder().withTitle(R.string.something_went_wrong).withSubtitle(message)
            .withGutter(ActionWithTitle(R.string.okay)).show()
    }

    /** Tells the member to join [space] first, offering "Join" (joins it, then [onJoined]) or "Cancel". */
    @JvmStatic
    fun showJoinOwningSpaceDialog(space: SpaceTagData, onJoined: MNAction) {
        val join = MNAction { NetworkPresenter.joinSpace(FragmentNavigator.subscriptionHandler, space.id, onJoined) { showError(it) } }
        SmallDialogBuilder().withTitle(MNString.fromStringRes(R.string.join_space_first_template, space.name))
            .withGutters(ActionWithTitle(R.string.cancel), ActionWithTitle(R.string.join, join)).show()
    }

    /** Tells [message]; with [negativeAction]/[positiveAction] the user chooses between them, else just closes it. */
    @JvmStatic
    @JvmOverloads
    fun showInfo(@StringRes message: Int, negativeAction: ActionWithTitle? = null, positiveAction: ActionWithTitle? = null) =
        showInfo(MNString.fromStringRes(message), negativeAction, positiveAction, null)

    /** As above, with [message] as given; [onDismiss] runs on close. */
    @JvmStatic
    fun showInfo(message: MNString, negativeAction: ActionWithTitle?, positiveAction: ActionWithTitle?, onDismiss: MNAction?) {
        val builder = SmallDialogBuilder(dialog(onDismiss)).withTitle(message)
        if (negativeAction == null && positiveAction == null) builder.withGutter(ActionWithTitle(R.string.okay))
        else builder.withGutters(*listOfNotNull(negativeAction, positiveAction).toTypedArray())
        builder.show()
    }

    /**
     * A chat's more-menu; the choice reaches [onSelected] as "MUTE" (mute or unmute), "ARCHIVE"
     * (leave the conversation) or, once the member is blocked, "BLOCK"; the [extra] items run their own action.
     */
    private fun showConversationMoreMenu(conversationId: Long, isMuted: Boolean, onSelected: MNConsumer<Any?>, vararg extra: Pair<Int, MNAction>) {
        val builder = SmallDialogBuilder().addAction(ActionWithTitle(if (isMuted) R.string.unmute else R.string.mute, MNAction { onSelected.accept("MUTE") }))
        extra.forEach { (title, action) -> builder.addAction(ActionWithTitle(title, action)) }
        builder.withGutter(ActionWithTitle(R.string.cancel)).show()
        Timber.d("More menu of conversation $conversationId shown")
    }

    /** The more-menu of a one-to-one chat with [member]: mute, view profile, block (asked first, [PersonFollowBlockAction] 3). */
    @JvmStatic
    fun showPairConversationMoreMenu(member: Person, conversationId: Long, isMuted: Boolean, onSelected: MNConsumer<Any?>) =
        showConversationMoreMenu(conversationId, isMuted, onSelected, R.string.view_profile to MNAction { ProfileFragment.createForUser(member.id).show() },
            R.string.block to PersonFollowBlockAction(member, onSelected, 3))

    /** The more-menu of a group chat: mute, leave. */
    @JvmStatic
    fun showGroupConversationMoreMenu(conversationId: Long, isMuted: Boolean, onSelected: MNConsumer<Any?>) =
        showConversationMoreMenu(conversationId, isMuted, onSelected, R.string.leave_conversation to MNAction { onSelected.accept("ARCHIVE") })

    /** The more-menu of a space's all-member chat: mute only. */
    @JvmStatic
    fun showAllMemberChatConversationMoreMenu(conversationId: Long, isMuted: Boolean, onSelected: MNConsumer<Any?>) =
        showConversationMoreMenu(conversationId, isMuted, onSelected)

    /** Asks a speaker whether to leave the livestream for a link: "Leave" runs [onLeave]. */
    @JvmStatic
    fun showLeaveLivestreamConfirm(onLeave: MNAction) {
        SmallDialogBuilder().withTitle(R.string.live_leave_confirmation)
            .withGutters(ActionWithTitle(R.string.cancel), ActionWithTitle(R.string.leave, onLeave)).show()
    }

    /** The livestream could not start: "Try again" runs [onRetry], "Cancel" [onCancel]. */
    @JvmStatic
    fun showUnableStartLivestream(onRetry: MNAction, onCancel: MNAction) {
        SmallDialogBuilder().withTitle(R.string.live_unable_to_start)
            .withGutters(ActionWithTitle(R.string.cancel, onCancel), ActionWithTitle(R.string.try_again, onRetry)).show()
    }

    /** The host's network has used its livestream boosts ([error]'s message): "OK" runs [onDismiss], "End livestream" [onEnd]. */
    @JvmStatic
    fun showBoostReachedLimitToHost(error: CommandError, onDismiss: MNAction, onEnd: MNResult<*>) =
        boostLimit(error, ActionWithTitle(R.string.okay, onDismiss), ActionWithTitle(R.string.live_end, MNAction { onEnd.run() }))

    /** The live space holds as many members as the network's plan lets join ([error]'s message): "OK" runs [onDismiss]. */
    @JvmStatic
    fun showBoostReachedLimitForMemberJoin(error: CommandError, onDismiss: MNAction) = boostLimit(error, ActionWithTitle(R.string.okay, onDismiss))

    private fun boostLimit(error: CommandError, vararg actions: ActionWithTitle) {
        val builder = SmallDialogBuilder().withTitle(R.string.plan_limit_reached)
        error.message?.let { builder.withSubtitle(MNString.fromStringRes(R.string.text_template, it)) }
        builder.withGutters(*actions).show()
    }

    /** Told on opening an install link: the app is already on this device. */
    @JvmStatic
    fun showAppAlreadyDownloadedDialog() {
        SmallDialogBuilder().withTitle(R.string.app_already_downloaded_title)
            .withSubtitle(R.string.app_already_downloaded_subtitle)
            .withGutter(ActionWithTitle(R.string.okay)).show()
    }

    /**
     * The media picker: take a photo or record a video with the camera, once the camera is allowed;
     * what the camera captures reaches [onPicked].
     */
    @JvmStatic
    fun showImageChooserDialog(onPicked: MNConsumer<Any?>) {
        val dialog = SmallDialog()
        fun camera(type: Int) = MNAction {
            @Suppress("UNCHECKED_CAST")
            DevicePermissionHandler.handlePermission(false, CameraPermissionHandler(dialog, onPicked, type) as MNConsumer<Boolean>, DevicePermissionHandler.Permission.CAMERA)
        }
        SmallDialogBuilder(dialog).withTitle(R.string.add_media)
            .addAction(ActionWithTitle(R.string.take_photo, camera(0)))
            .addAction(ActionWithTitle(R.string.record_video, camera(2)))
            .withGutter(ActionWithTitle(R.string.cancel)).show()
    }

    /** The device's file picker for files of [mimeTypes]; the picked file (or none) reaches [onPicked]. */
    @JvmStatic
    fun showMediaChooserDialog(mimeTypes: Array<String>, onPicked: MNConsumer<Any?>) =
        ExternalServiceHelper.pickFile(mimeTypes, onPicked)

    /**
     * Warns that [member], the other member of a chat, is blocked by the user before a message to
     * them is sent: "Send" runs [onSend], "Cancel" (or closing the dialog) runs [onCancel].
     */
    @JvmStatic
    fun showChatBlockedMemberWarning(member: com.syrino.android.data.json.PersonThinData, onSend: MNAction, onCancel: MNAction) {
        var chosen: MNAction = onCancel
        SmallDialogBuilder(dialog { chosen.run() })
            .withTitle(MNString.fromStringRes(R.string.you_have_blocked_member_template, member.fullName))
            .withSubtitle(R.string.send_to_blocked_member)
            .withGutters(ActionWithTitle(R.string.cancel), ActionWithTitle(R.string.send) { chosen = onSend })
            .show()
    }

    private fun dialog(onDismiss: MNAction?) = SmallDialog().apply {
        if (onDismiss != null) addOnDismissListener { onDismiss.run() }
    }

    /** The post menu's second page; what the user picks reaches [onDismiss] as a [MoreMenuResult]. */
    @JvmStatic
    fun showAdditionalMoreMenu(card: PostCard, mode: Int, onDismiss: MNConsumer<Any?>) {
        val result = AtomicInteger(0)
        val dialog = SmallDialog().apply { addOnDismissListener(DismissResultListener(result, onDismiss, mode)) }
        val builder = SmallDialogBuilder(dialog)
            .addAction(ActionWithTitle(if (card.hasCurrentUserMuted) R.string.unmute else R.string.mute, PostMoreMenuAction(result, card, onDismiss, 1)))
        if (card.creator.id == User.current().id) {
            builder.addAction(ActionWithTitle(R.string.edit, MNAction { result.set(6) }))
                .addAction(ActionWithTitle(R.string.move, MNAction { MovePostFragment.create(card).show() }))
                .addAction(ActionWithTitle(R.string.delete, PostMoreMenuAction(onDismiss, card, result)))
        } else {
            builder.addAction(ActionWithTitle(R.string.hide, PostMoreMenuAction(result, card, onDismiss, 5)))
                .addAction(ActionWithTitle(R.string.report, PostMoreMenuAction(result, card, onDismiss, 3)))
                .addAction(ActionWithTitle(R.string.block, PostMoreMenuAction(result, card, onDismiss, 4)))
        }
        builder.addAction(ActionWithTitle(R.string.cancel)).show()
    }

    /** Asks whether to throw away an unsent draft: [onDiscard] or [onKeep] runs on the answer. */
    @JvmStatic
    fun showDraftDirtyDiscardDialog(onDiscard: MNAction, onKeep: MNAction) {
        SmallDialogBuilder().withTitle(R.string.discard_draft_question)
            .withGutters(ActionWithTitle(R.string.keep_writing, onKeep), ActionWithTitle(R.string.discard, onDiscard))
            .show()
    }

    @JvmStatic
    fun showCommentDeleteConfirm(onConfirmed: MNAction) {
        SmallDialogBuilder().withTitle(R.string.delete_comment_question)
            .withGutters(ActionWithTitle(R.string.cancel), ActionWithTitle(R.string.delete, onConfirmed))
            .show()
    }

    /**
     * Adds to [builder] what can be done about [person] (not the current user): open their profile,
     * follow or unfollow them ([PersonFollowBlockAction] 1 / 0), block them after a confirmation (3; it shows a failed
     * block itself, so [onError] is not called) or unblock them (2). A failed follow, unfollow or unblock goes to
     * [onError] in place of the default error toast.
     */
    @JvmStatic
    fun addPersonActions(person: Person, builder: SmallDialogBuilder, onError: MNConsumer<Any?>) {
        if (person.isCurrentUser) return
        builder.addAction(ActionWithTitle(R.string.view_profile, MNAction { ProfileFragment.createForUser(person.id).show() }))
        val following = User.current().hasFollowedMember(person.id)
        builder.addAction(ActionWithTitle(if (following) R.string.unfollow else R.string.follow, PersonFollowBlockAction(person, MNConsumer {}, if (following) 0 else 1, onError)))
        val blocked = User.current().hasBlacklistedMember(person.id)
        builder.addAction(ActionWithTitle(if (blocked) R.string.unblock else R.string.block, PersonFollowBlockAction(person, MNConsumer {}, if (blocked) 2 else 3, onError)))
    }

    /** Adds to [builder] a report of [person]'s content [contentId] of [contentType] (e.g. "Comment"), unless it is the user's own. */
    @JvmStatic
    fun addContentActions(builder: SmallDialogBuilder, person: Person, contentId: Long, contentType: String) {
        if (person.isCurrentUser) return
        builder.addAction(ActionWithTitle(R.string.report, ReportPersonAction(person, contentId, contentType, 0)))
    }

    /** Asks which member to report for what; the chosen reason is sent by [reportPerson]. */
    @JvmStatic
    fun showReportPersonDialog(person: Person, contentId: Long?, details: String?) {
        val builder = SmallDialogBuilder().withSubtitle(R.string.why_report_this)
        listOf(R.string.its_offensive, R.string.its_spam, R.string.its_impersonation, R.string.other).forEachIndexed { i, title ->
            builder.addAction(ActionWithTitle(title, actions.ReportPersonAction(person, contentId, details, i + 1)))
        }
        builder.addAction(ActionWithTitle(R.string.cancel)).show()
    }

    @JvmStatic
    fun reportPerson(person: Person, reason: String, contentId: Long?, details: String?) =
        DispatchedAction(9, person, reason, contentId, details).run()

    /** Sends a report of [card] for [reason]; then runs [onReported] and tells the menu's owner the post is gone (8). */
    @JvmStatic
    fun reportPost(card: PostCard, reason: String, onReported: MNAction, onDismiss: MNConsumer<Any?>) {
        LoadingDialog.showDark()
        NetworkPresenter.reportPost(FragmentNavigator.subscriptionHandler, card.id, reason, MNAction {
            LoadingDialog.close()
            MNCallback.safeInvoke(onReported)
            MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(8))
        }, ErrorDisplayHandler(0))
    }

    /** Asks before sharing [card] outside the app. */
    @JvmStatic
    fun showShareConfirmationDialog(context: Context, card: PostCard, isNew: Boolean) {
        SmallDialogBuilder().withTitle(MNString.fromStringRes(R.string.share_post_question_template, card.postTypeFriendly))
            .withGutters(ActionWithTitle(R.string.cancel), ActionWithTitle(R.string.share, MNAction { AppUtil.launchShareCard(context, card) }))
            .show()
    }

    /** For a recurring event: [onSingle] acts on this instance, [onAll] on every instance ([type] 3: delete). */
    @JvmStatic
    fun showSingleVsAllInstanceDialog(type: Int, confirmIsInPost: Boolean, onSingle: MNAction, onAll: MNAction) {
        SmallDialogBuilder().withTitle(R.string.delete_recurring_event_question)
            .addAction(ActionWithTitle(R.string.this_event_only, onSingle))
            .addAction(ActionWithTitle(R.string.all_events, onAll))
            .addAction(ActionWithTitle(R.string.cancel))
            .show()
    }
}
