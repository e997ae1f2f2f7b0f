package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.databinding.Observable
import com.syrino.android.features.live.models.LiveBroadcastViewModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import androidx.core.os.bundleOf
import app.actions.LiveBroadcastTask
import app.actions.LivePermissionsDeniedDialog
import app.actions.SpeakerDemotedDialog
import app.actions.SpeakerInviteReceivedDialog
import app.actions.SpeakerInviteRemovedDialog
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.presenters.permission.DevicePermissionHandler
import java.io.Serializable
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * The livestream screen of a [LiveBroadcast]: the transmit button puts the live space on air or
 * takes it off (controls stay locked while the server answers), the settings button opens the
 * stream settings, and speaker invitations, withdrawn invitations and demotions pushed on the
 * space's realtime channel are shown as dialogs.
 */
class LiveBroadcastFragment : MBFragment() {
    val liveBroadcast: LiveBroadcast by lazy { getArgumentSafe(ARG_BROADCAST, LiveBroadcast.empty()) }

    /** Whether the member opened this screen to host the livestream (go live from it). */
    private val isCaster: Boolean by lazy { getArgumentSafe(ARG_CASTER, false) }

    /** The meeting the host's livestream runs in, once the ready-to-go dialog has started it. */
    var chimeMeetingData: ChimeMeetingData? = null
        private set

    /** True once the host's meeting is started; only then may the host go on air. */
    var sessionActive = false
        private set

    /** True while a transmit request is on its way, so taps on the controls are dropped. */
    var controlsLocked = false
        private set

    /** The speaker invitation shown to the member and not yet answered. */
    private var pendingInviteId: Long? = null
    private var controls: View? = null

    /** Holds the device-permission prompts shown before the camera can start. */
    val permissionsContainer = ContainerComponent(ContainerModel())
    private val cameraModel by lazy { LiveBroadcastViewModel(liveBroadcast) }

    /** Hears camera changes of [getBroadcastViewModel]. */
    val propertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            Timber.d("Live camera: %s", cameraModel.selectedCamera?.label)
        }
    }

    fun getBroadcastViewModel() = cameraModel

    /** Leaves the broadcast, as the leave button does. */
    fun getLeaveAction(): MNAction = MNAction { LiveBroadcastTask(this, 1).run() }

    /** Shows the broadcast's title as the screen title. */
    fun onSetupTitle() {
        activity?.title = liveBroadcast.title
    }

    /** Shows or hides the broadcast controls (go live, settings, leave). */
    fun setControlsVisible(visible: Boolean) {
        controls?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Joins the meeting [data] (as host when [asCaster]): the session becomes active. */
    fun joinMeeting(data: ChimeMeetingData, asCaster: Boolean) {
        Timber.d("Joining the meeting as %s", if (asCaster) "host" else "attendee")
        chimeMeetingData = data
        sessionActive = true
        updateTransmitButton()
    }
    private var transmitButton: Button? = null

    private val speakerEvents = object : RealtimeEvent() {
        override fun getEvents() = arrayOf(EVENT_INVITE_RECEIVED, EVENT_INVITE_REMOVED, EVENT_DEMOTED)

        override fun parseAndProcess(eventName: String, json: String) {
            val data = JsonParser.parseString(json).asJsonObject
            val speakerName = data["speaker_name"]?.asString.orEmpty()
            val dialog: (SmallDialogBuilder) -> Unit = when (eventName) {
                EVENT_INVITE_RECEIVED -> {
                    pendingInviteId = data["id"]?.asLong
                    SpeakerInviteReceivedDialog(this@LiveBroadcastFragment, speakerName)
                }
                EVENT_INVITE_REMOVED -> {
                    pendingInviteId = null
                    SpeakerInviteRemovedDialog(speakerName)
                }
                else -> SpeakerDemotedDialog(speakerName)
            }
            SmallDialogBuilder().also(dialog).show()
        }
    }

    private val channel get() = "live-space-${liveBroadcast.liveSpace.id}"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        transmitButton = Button(context).apply { setOnClickListener { LiveBroadcastTask(this@LiveBroadcastFragment, 0).run() } }
        updateTransmitButton()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            controls = this
            addView(transmitButton)
            addView(Button(context).apply {
                setText(R.string.live_settings)
                setOnClickListener { LiveBroadcastSettingsFragment.create(liveBroadcast).show() }
            })
            addView(Button(context).apply {
                setText(R.string.live_leave)
                setOnClickListener { LiveBroadcastTask(this@LiveBroadcastFragment, 1).run() }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host's camera must be allowed first; a refusal explains how to allow it in settings.
        if (isCaster && savedInstanceState == null) DevicePermissionHandler.handlePermission(false, MNConsumer<Boolean> { granted ->
            if (granted) showReadyToGo() else SmallDialogBuilder().also(LivePermissionsDeniedDialog).show()
        }, DevicePermissionHandler.Permission.CAMERA)
    }

    /**
     * Asks the host to confirm the stream's setup. The callbacks stand in for LiveBroadcastConsumer
     * 14 (meeting data: session active, host controls) and 15 (orientation released, error shown),
     * pending until SwitchedAction and SwitchLambda are in the build; closing it leaves the screen.
     */
    private fun showReadyToGo() {
        ReadyToGoDialog.create(liveBroadcast,
            object : MNAction, Serializable {
                override fun runThrows() {
                    activity?.finish()
                }
            },
            object : MNConsumer<ChimeMeetingData>, Serializable {
                override fun acceptThrows(data: ChimeMeetingData) {
                    chimeMeetingData = data
                    sessionActive = true
                    updateTransmitButton()
                }
            },
            object : MNConsumer<CommandError>, Serializable {
                override fun acceptThrows(error: CommandError) {
                    activity?.requestedOrientation = -1
                    DialogUtil.showError(error)
                }
            }).show(childFragmentManager, ReadyToGoDialog::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        RealtimeSession.registerPrivateEventListener(channel, speakerEvents)
    }

    override fun onStop() {
        RealtimeSession.unregisterPrivateEventListener(channel, speakerEvents)
        super.onStop()
    }

    private fun updateTransmitButton() {
        transmitButton?.setText(if (liveBroadcast.liveSpace.isTransmitting) R.string.live_end else R.string.live_go_live)
        transmitButton?.isEnabled = !isCaster || sessionActive
    }

    /** Puts the live space on air, or takes it off when it is on. */
    fun onTransmitButtonClicked() {
        controlsLocked = true
        NetworkPresenter.setLiveSpaceTransmitting(this, liveBroadcast.liveSpace.id, !liveBroadcast.liveSpace.isTransmitting, { space ->
            liveBroadcast.liveSpace = space
            controlsLocked = false
            updateTransmitButton()
        }) { error ->
            controlsLocked = false
            DialogUtil.showError(error)
        }
    }

    /** Leaves the livestream screen. */
    fun onFinishTask(): MNAction = MNAction { FragmentNavigator.handleBackPressed() }

    /** The broadcast's chat. */
    private var conversation: Conversation? = null

    fun setConversation(conversation: Conversation) {
        this.conversation = conversation
    }

    /** Answers the pending speaker invitation on the server. */
    fun respondToSpeakerInvite(accepted: Boolean) {
        val inviteId = pendingInviteId ?: return
        pendingInviteId = null
        NetworkPresenter.respondToSpeakerInvite(this, inviteId, accepted, { Timber.d("Speaker invite %d answered: %b", inviteId, accepted) }) {
            DialogUtil.showError(it)
        }
    }

    companion object {
        private const val ARG_BROADCAST = "live_broadcast"
        private const val ARG_CASTER = "caster"
        const val EVENT_INVITE_RECEIVED = "speaker_invite_received"
        const val EVENT_INVITE_REMOVED = "speaker_invite_removed"
        const val EVENT_DEMOTED = "speaker_demoted"

        /** The livestream screen of [liveBroadcast], for its host when [isCaster]; `show()` opens it. */
        @JvmStatic
        @JvmOverloads
        fun create(liveBroadcast: LiveBroadcast, isCaster: Boolean = false) =
            LiveBroadcastFragment().apply { arguments = bundleOf(ARG_BROADCAST to liveBroadcast, ARG_CASTER to isCaster) }
    }
}
