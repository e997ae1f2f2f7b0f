/*
 * Sends one callback argument to a handler chosen by an integer kind, and pairs that argument with
 * a value captured at construction. Each branch casts both the argument and the captured target to
 * the types it needs. It then notifies an observer, filters or compares values, adds context to an
 * attribute map, or sets up a view, dialog or fragment. Neither value carries its type in the
 * signature, so the caller must give each kind a matching argument and target. A mismatch fails
 * with ClassCastException only when invoke runs. Every kind outside 0 to 28 falls through to the
 * last branch.
 */
package callbacks2

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.font.FontWeight
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.SignalUpdate
import com.amazonaws.services.chime.sdk.meetings.audiovideo.TranscriptEvent
import com.amazonaws.services.chime.sdk.meetings.audiovideo.VolumeUpdate
import com.amazonaws.services.chime.sdk.meetings.audiovideo.metric.MetricsObserver
import com.amazonaws.services.chime.sdk.meetings.internal.audio.DefaultAudioClientObserver
import com.amazonaws.services.chime.sdk.meetings.realtime.RealtimeObserver
import com.amazonaws.services.chime.sdk.meetings.realtime.TranscriptEventObserver
import com.amazonaws.services.chime.sdk.meetings.realtime.datamessage.DataMessage
import com.amazonaws.services.chime.sdk.meetings.realtime.datamessage.DataMessageObserver
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatus
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatusCode
import com.datadog.android.core.internal.constraints.DatadogDataConstraints
import com.datadog.android.rum.internal.domain.scope.RumApplicationScope
import com.datadog.android.rum.internal.domain.scope.RumViewScope
import com.google.gson.JsonObject
import com.syrino.android.R
import app.actions.LiveBroadcastCallback
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.NetworkEventImpl
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.drawer.components.collections.SolmeBexItemState
import com.syrino.android.features.events.components.EventListCardModel
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.ui.LiveVideoAvatarView
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.semantics.setSemanticFontWeight
import com.syrino.android.ui.components.semantics.setSemanticPosition
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.AsyncImageView
import com.syrino.android.ui.views.IconWithTextView
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import java.io.File
import java.io.FileFilter

/**
 * Single-argument callback whose behaviour is selected by [kind]; [target] is the captured value it acts on.
 */
public class SwitchLambda(
    private val target: Any,
    private val kind: Int,
) : Function1<Any?, Any?>, Lambda<Any?>(1) {

    /**
     * Returns Unit from branches that only cause side effects. Other branches return the value of
     * their last call or comparison, for example a Boolean from kinds 8, 12, 15 and 16, or a
     * String or null from kinds 6 and 11.
     */
    public override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> {
            val observer = p0 as AudioVideoObserver
            // Tells the observer the audio session started, passing true, before any demotion
            // handling runs.
            observer.onAudioSessionStarted(true)
            val self = target as DefaultAudioClientObserver
            // Read once into a local, so the null check and the call below use the same observer.
            val primaryMeetingPromotionObserver = self.primaryMeetingPromotionObserver
            if (primaryMeetingPromotionObserver != null) {
                // The demotion is reported with the AudioInternalServerError status code.
                val meetingStatus = MeetingSessionStatus(MeetingSessionStatusCode.AudioInternalServerError)
                primaryMeetingPromotionObserver.onPrimaryMeetingDemotion(meetingStatus)
            } else {
                // Without a demotion observer, the event is only logged and no callback is
                // notified.
                self.k.info(self.a, "Primary meeting demotion occurred from audio (on reconnect) but no primary meeting demotion callback is set")
            }
            // Cleared in both paths, so a later kind 0 run on the same self cannot report demotion
            // again until a new observer is set.
            self.primaryMeetingPromotionObserver = null
            Unit
        }
        1 -> {
            val observer = p0 as RealtimeObserver
            // Passes the captured signal update array through unchanged; whatever the observer
            // returns becomes invoke's result.
            observer.onSignalStrengthChanged(target as Array<SignalUpdate>)
        }
        2 -> {
            val observer = p0 as TranscriptEventObserver
            observer.onTranscriptEventReceived(target as TranscriptEvent)
        }
        3 -> {
            val observer = p0 as RealtimeObserver
            observer.onVolumeChanged(target as Array<VolumeUpdate>)
        }
        4 -> {
            val observer = p0 as MetricsObserver
            // The map is read from the ObjectRef's element when invoke runs, so the observer
            // receives whatever was last assigned to that element.
            observer.onMetricsReceived((target as Ref.ObjectRef<Map<String, Any>>).element)
        }
        5 -> {
            val observer = p0 as DataMessageObserver
            observer.onDataMessageReceived(target as DataMessage)
        }
        6 -> {
            val key = p0 as String
            // Returns null for a key the constraints report as reserved and returns the same key
            // otherwise.
            if ((target as DatadogDataConstraints).isKeyReserved(key)) {
                null
            } else {
                key
            }
        }
        7 -> {
            val self = p0 as File
            // Returns the files that the captured filter accepts; File.listFiles returns null when
            // the path is not a directory or cannot be read.
            self.listFiles(target as FileFilter)
        }
        8 -> {
            val file = p0 as File
            // Renames the argument file to the captured file and returns renameTo's Boolean, which
            // is false on failure rather than an exception.
            file.renameTo(target as File)
        }
        9 -> {
            val attributes = p0 as MutableMap<String, Any?>
            // putAll overwrites any existing attribute whose key also appears in the RUM context
            // map.
            attributes.putAll((target as RumApplicationScope).getRumContext().toMap())
        }
        10 -> {
            val attributes = p0 as MutableMap<String, Any?>
            attributes.putAll((target as RumViewScope).getRumContext().toMap())
            val self = target as RumViewScope
            // Written after the context is merged, so this offset replaces any
            // view_timestamp_offset the context map carried.
            attributes["view_timestamp_offset"] = self.getServerTimeOffsetInMs()
            Unit
        }
        11 -> {
            // Reads the named member of the captured JSON as an object and returns its id
            // primitive as a string. A member that is missing, is not an object or has no id makes
            // this chain throw.
            val property = p0 as String
            (target as JsonObject).getAsJsonObject(property).getAsJsonPrimitive("id").asString
        }
        12 -> {
            val other = p0 as Network
            // Matches networks by id alone, so two distinct instances with equal ids count as
            // equal.
            other.id == (target as Network).id
        }
        13 -> {
            val space = p0 as SolmeBex
            // New events are cleared as not foregrounded.
            val isForegrounded = false

            // Skips the space whose id equals the event's parent id, so only the other spaces have
            // their new events cleared.
            if (space.getId() != (target as NetworkEventImpl).getParentId()) {
                space.getEventFeature().clearNewEvents(isForegrounded)
            }
            Unit
        }
        14 -> {
            val event = p0 as PrivateChatEvent
            target as MainFragment
            // The event is not inspected, and the fragment is always told false.
            target.handlePrivateChatChange(false)
        }
        15 -> {
            val other = p0 as MBFragment
            // True when the captured class is the argument's runtime class or a subclass of it.
            // For example, an argument of class A with a captured subclass of A gives true, and
            // the reverse gives false.
            other.javaClass.isAssignableFrom(target as Class<*>)
        }
        16 -> {
            val other = p0 as PersonTinyData
            // People match by id alone, whatever their other fields hold.
            other.id == (target as PersonTinyData).id
        }
        17 -> {
            val event = p0 as PrivateChatEvent
            (target as ConversationListFragment).handleTogglePrivateChatEvent(event)
        }
        18 -> {
            val event = p0 as PrivateChatEvent
            // Only toggle events update the stored per-user flag, but every private chat event
            // then refreshes the writing gate.
            if (event is ToggleMemberPrivateChatEvent) {
                (target as LegacyPairConversationDetailFragment).conversation
                    .updatePrivateChatUserFlag(event.userId, event.memberPrivateChatEnabled)
            }
            (target as LegacyPairConversationDetailFragment).updateWritingGate()
        }
        19 -> {
            val event = p0 as PrivateChatEvent
            // Only toggle events update the per-user flag, and every private chat event then
            // refreshes the composer state.
            if (event is ToggleMemberPrivateChatEvent) {
                (target as PairConversationDetailFragment).conversation
                    .updatePrivateChatUserFlag(event.userId, event.memberPrivateChatEnabled)
            }
            (target as PairConversationDetailFragment).refreshComposerState()
        }
        20 -> {
            val event = p0 as PrivateChatEvent
            (target as MemberListComponent).handlePrivateChatToggleEvent(event)
        }
        21 -> {
            val receiver = p0 as SemanticsPropertyReceiver
            // Applies the captured font weight as a semantics property on the receiver.
            receiver.let { _receiver -> setSemanticFontWeight(_receiver, target as FontWeight) }
        }
        22 -> {
            val receiver = p0 as SemanticsPropertyReceiver
            // The position is read from the captured item state when invoke runs.
            setSemanticPosition(receiver, (target as SolmeBexItemState).position)
        }
        23 -> {
            val onClick = p0 as EventListCardModel
            target as EventCard
            // The analytics event is sent before navigation to the selected card starts.
            LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_detail")
            ContentController.selectCard(target).go()
            Unit
        }
        24 -> {
            // Any attribution model triggers the same card click; the argument is only cast, never
            // read.
            val model = p0 as AttributionModel
            (target as PostCardComposite).onCardClicked()
        }
        25 -> {
            val view = p0 as LiveVideoAvatarView
            target as SpaceHeaderComponent
            // The model is read when invoke runs, so the view reflects the component's model as it
            // is at that moment.
            val model = target.model
            view.aspectRatio = model.onlineLiveSpace.aspectRatio
            // Portrait streams divide the resolved dimension by the aspect ratio, and toInt
            // truncates the result. For example, 96 at ratio 0.75 gives 128, and 64 at 0.75 gives
            // 85.33, which becomes 85. Landscape keeps the resolved value as it is.
            view.fixedHeight = if (model.onlineLiveSpace.isPortrait) {
                (target.resolveDimen(R.dimen.pixel_64dp) / view.aspectRatio).toInt()
            } else {
                target.resolveDimen(R.dimen.pixel_64dp)
            }
            view.shouldUseLowDefinition = true
            // ifDarkLight picks one of the two colours according to the current theme.
            view.surfaceBackgroundColor = ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
            view.borderColor = model.space.overrideTheme.headerColor
            // The player starts on the parsed stream URL only after size, colours and quality are
            // set; muting and the layout update come afterwards.
            view.initializePlayer(Uri.parse(model.onlineLiveSpace.url))
            view.mute = true
            view.updateLayout()
        }
        26 -> {
            // The avatar bar model is only cast, and the see-more action runs whatever it
            // contains.
            val model = p0 as AvatarBarModel
            (target as BaseSpaceFeedFragment).onSeeMoreClicked()
        }
        27 -> {
            val background = p0 as AsyncImageView
            target as SolmeBexFragment
            // The image loads into the fragment's binding view, not into the AsyncImageView
            // argument.
            val backgroundView = target.getBinding().backgroundImageView
            val backgroundUrl = target.getPrimarySpaceContext().getBackgroundImageUrl()
            val screenWidth = Config.getScreenWidth()
            val backgroundHeight = target.resolveDimen(R.dimen.title_bar_height)
            val scaleType = ImageScale.CROP
            // Requests the image at screen width by title bar height with crop scaling, so its
            // size matches the area it fills.
            val imgUrl = ImgUtil.generateImagePath(backgroundUrl, screenWidth, backgroundHeight, scaleType)
            val placeholderColorRes = ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)
            // The placeholder is a flat ColorDrawable in the colour chosen for the current theme.
            val placeholderDrawable = ColorDrawable(target.resolveColor(placeholderColorRes))
            backgroundView.load(imgUrl, placeholderDrawable)
            Unit
        }
        28 -> {
            val builder = p0 as SmallDialogBuilder
            builder.withTitle(R.string.return_viewer_confirmation_message)
            // The cancel action carries no callback, and the yes action runs LiveBroadcastCallback
            // kind 14 on the captured fragment.
            builder.withGutters(
                ActionWithTitle(
                    R.string.cancel,
                ),
                ActionWithTitle(
                    R.string.yes,
                    LiveBroadcastCallback(target as LiveBroadcastFragment, 14),
                ),
            )
            Unit
        }
        else -> {
            // Reached for every kind not matched above; the argument is only cast, and the
            // captured component's horizontal margins are set to the zero resource.
            val view = p0 as IconWithTextView
            val component = target as ViewComponent
            component.withHorizontalMarginsRes(R.dimen.pixel_0dp)
            // Marks the component's model dirty after its margins change.
            component.getModel().markDirty()
            Unit
        }
    }
}
