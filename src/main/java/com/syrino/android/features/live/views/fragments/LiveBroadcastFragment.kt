package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.databinding.Observable
import com.syrino.android.features.live.models.LiveBroadcastViewModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import androidx.core.os.bundleOf
import app.actions.LiveBroadcastConsumer
import app.actions.LiveBroadcastTask
import app.callbacks.dispatch.SwitchedAction
import app.session.callbacks.ResponseConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.features.live.data.LiveAttendeeData
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSink
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultCameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSession
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.views.ui.LiveSpeakerAdapter
import com.syrino.android.ui.dialogs.LoadingDialog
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
 * takes it off (controls stay locked while the server answers); camera, switch camera, torch and
 * microphone controls, the settings and participants buttons and leaving go through
 * [LiveBroadcastConsumer]; the member's speaker tile, the speakers on stage and the loading informer show above them;
 * a member who is not the caster joins the live space as a viewer; the caster may invite speakers;
 * speaker invitations, withdrawn invitations and demotions pushed on the space's realtime channel
 * are shown as dialogs.
 */
class LiveBroadcastFragment : MBFragment() {
    /** The broadcast, with the member's role in it (the host's when opened to go live). */
    val model: LiveBroadcast by lazy {
        getArgumentSafe(ARG_BROADCAST, LiveBroadcast.empty()).also { if (isCaster) it.role = LiveBroadcastRole.HOST }
    }

    /** The same broadcast, under the name [SpeakerInviteReceivedDialog] reads. */
    val liveBroadcast get() = model

    /** Whether the member opened this screen to host the livestream (go live from it). */
    private val isCaster: Boolean by lazy { getArgumentSafe(ARG_CASTER, false) }

    /** The meeting the host's livestream runs in, once the ready-to-go dialog has started it. */
    var chimeMeetingData: ChimeMeetingData? = null
        private set

    /** True once the host's meeting is started; only then may the host go on air. */
    var sessionActive = false

    /** The member's session in the livestream meeting, once joined. */
    var meetingSession: MeetingSession? = null
        private set

    /** The camera the member streams from. */
    val defaultCameraCaptureSource by lazy { DefaultCameraCaptureSource(model.availableCameras) }

    /** Where the camera's picture goes to have its background blurred (the stand-in passes no frames). */
    val blurVideoSink = object : VideoSink {}

    /** The speaker tiles, once the screen's view exists. */
    var liveSpeakerAdapter: LiveSpeakerAdapter? = null
        private set
    val loadingComponent = lazy { LiveBroadcastLoadingComponent() }
    private val informers = ContainerComponent(ContainerModel())

    // Errors: any (1), a meeting's (2), going live's (3: 500 unable to start, 402 boost limit), joining's (4: 424, 422).
    val onErrorCallback = LiveBroadcastConsumer(this, 1)
    val onMeetingErrorCallback = LiveBroadcastConsumer(this, 2)
    val onErrorStartMeetingCallback = LiveBroadcastConsumer(this, 3)
    val onJoinErrorCallback = LiveBroadcastConsumer(this, 4)

    /** True while a transmit request is on its way, so taps on the controls are dropped. */
    var controlsLocked = false
        private set

    /** The speaker invitation shown to the member and not yet answered. */
    private var pendingInviteId: Long? = null
    private var controls: View? = null

    /** Holds the device-permission prompts shown before the camera can start. */
    val permissionsContainer = ContainerComponent(ContainerModel())
    private val cameraModel by lazy { LiveBroadcastViewModel(model) }

    /** Hears camera changes of [getBroadcastViewModel] and changes of the broadcast: the controls follow. */
    val propertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            Timber.d("Live camera: %s", cameraModel.selectedCamera?.label)
            updateTransmitButton()
        }
    }
    val onPropertyChangedCallback get() = propertyChangedCallback

    fun getBroadcastViewModel() = cameraModel

    /** Leaves the broadcast, as the leave button does. */
    fun getLeaveAction(): MNAction = MNAction { LiveBroadcastTask(this, 1).run() }

    /** Shows the broadcast's title as the screen title. */
    fun onSetupTitle() {
        activity?.title = model.title
    }

    /** Shows or hides the broadcast controls (go live, settings, leave). */
    fun setControlsVisible(visible: Boolean) {
        controls?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Joins the meeting [data] (as host when [asCaster]): the session becomes active. */
    fun joinMeeting(data: ChimeMeetingData, asCaster: Boolean) {
        Timber.d("Joining the meeting as %s", if (asCaster) "host" else "attendee")
        chimeMeetingData = data
        meetingSession = DefaultMeetingSession(data.meetingId, data.attendeeId).also { it.audioVideo.start() }
        sessionActive = true
        updateTransmitButton()
    }
    private var transmitButton: Button? = null
    private var cameraButton: CheckBox? = null
    private var switchCameraButton: Button? = null
    private var torchButton: CheckBox? = null
    /** The controls only members on stage use: camera, switch camera, microphone, settings. */
    private var speakerControls = emptyList<View>()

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

    private val channel get() = "live-space-${model.liveSpace.id}"

    /** The screen's view, kept while screens shown over it (participants, settings, invites) are open. */
    private var content: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        content?.let { return it }
        val context = inflater.context
        transmitButton = Button(context).apply { setOnClickListener { LiveBroadcastTask(this@LiveBroadcastFragment, 0).run() } }
        updateTransmitButton()
        fun button(text: Int, kind: Int) = Button(context).apply {
            setText(text)
            setOnClickListener { LiveBroadcastConsumer(this@LiveBroadcastFragment, kind).accept(null) }
        }
        // 6 camera on/off, 8 torch, 11 microphone on/off: each hands on its new state.
        fun toggle(text: Int, kind: Int, on: Boolean) = CheckBox(context).apply {
            setText(text)
            isChecked = on
            setOnCheckedChangeListener { _: CompoundButton, checked -> LiveBroadcastConsumer(this@LiveBroadcastFragment, kind).accept(checked) }
        }
        cameraButton = toggle(R.string.live_camera, 6, false)
        switchCameraButton = button(R.string.live_switch_camera, 7)
        torchButton = toggle(R.string.live_torch, 8, false)
        val speakerTiles = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        liveSpeakerAdapter = LiveSpeakerAdapter(speakerTiles)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(speakerTiles)
            addView(informers.createView(this))
            controls = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(transmitButton)
                addView(cameraButton)
                addView(switchCameraButton)
                addView(torchButton)
                speakerControls = listOf(cameraButton!!, switchCameraButton!!, toggle(R.string.live_microphone, 11, true), button(R.string.live_settings, 12))
                speakerControls.drop(2).forEach { addView(it) }
                addView(button(R.string.live_participants_title, 13))
                if (isCaster) addView(Button(context).apply {
                    setText(R.string.invite_speakers)
                    setOnClickListener { InviteSpeakerFragment.create(model.liveSpace).show() }
                })
                addView(button(R.string.live_leave, 10))
            }
            addView(controls)
        }
        updateCameraControls()
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Coming back from a screen shown over this one, the kept view shows the livestream as it was; it is not joined again.
        if (content != null) return
        content = view
        // The host's camera must be allowed first; a refusal explains how to allow it in settings.
        if (isCaster && savedInstanceState == null) checkForPermissionsAlwaysIsHost(MNAction { showReadyToGo() })
        // Anyone else watches: the live space is fetched afresh and joined as a viewer (LiveBroadcastConsumer 19).
        else if (savedInstanceState == null) {
            updateViewerLayout(false)
            LiveSpace.forceFetch(this, model.liveSpace.id, LiveBroadcastConsumer(this, 19), onErrorCallback)
        }
    }

    /**
     * Checks the camera as for the host: once allowed, the permission prompts go and [then] runs
     * ([SwitchedAction] 20); a refusal explains how to allow it in settings.
     */
    fun checkForPermissionsAlwaysIsHost(then: MNAction) = DevicePermissionHandler.handlePermission(false, MNConsumer<Boolean> { granted ->
        if (granted) SwitchedAction(20, this, then).run() else SmallDialogBuilder().also(LivePermissionsDeniedDialog).show()
    }, DevicePermissionHandler.Permission.CAMERA)

    /** Checks the microphone: once allowed, the dialog [dialog] configures is shown; a refusal explains how to allow it. */
    fun checkForMicrophonePermission(dialog: (SmallDialogBuilder) -> Unit) = DevicePermissionHandler.handlePermission(false, MNConsumer<Boolean> { granted ->
        SmallDialogBuilder().also(if (granted) dialog else LivePermissionsDeniedDialog).show()
    }, DevicePermissionHandler.Permission.MICROPHONE)

    /**
     * Asks the host to confirm the stream's setup. Its meeting data makes the session active with the
     * host controls; its error goes to [LiveBroadcastConsumer] 15 (orientation released, error shown);
     * closing it leaves the screen.
     */
    private fun showReadyToGo() {
        ReadyToGoDialog.create(model,
            object : MNAction, Serializable {
                override fun runThrows() {
                    activity?.finish()
                }
            },
            object : MNConsumer<ChimeMeetingData>, Serializable {
                override fun acceptThrows(data: ChimeMeetingData) {
                    data.liveSpace?.let(::useLiveSpace)
                    chimeMeetingData = data
                    sessionActive = true
                    updateTransmitButton()
                }
            },
            LiveBroadcastConsumer(this, 15)).show(childFragmentManager, ReadyToGoDialog::class.java.simpleName)
    }

    /** The screen works from [space] from now on (the server made it for the host's livestream) and hears its channel. */
    private fun useLiveSpace(space: LiveSpace) {
        RealtimeSession.unregisterPrivateEventListener(channel, speakerEvents)
        model.liveSpace = space
        RealtimeSession.registerPrivateEventListener(channel, speakerEvents)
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
        transmitButton?.setText(if (model.liveSpace.isTransmitting) R.string.live_end else R.string.live_go_live)
        transmitButton?.isEnabled = !isCaster || sessionActive
    }

    /** Puts the live space on air, or takes it off when it is on; a refusal goes to [onErrorStartMeetingCallback]. */
    fun onTransmitButtonClicked() {
        controlsLocked = true
        NetworkPresenter.setLiveSpaceTransmitting(this, model.liveSpace.id, !model.liveSpace.isTransmitting, { space ->
            model.liveSpace = space
            controlsLocked = false
            updateTransmitButton()
        }) { error ->
            controlsLocked = false
            onErrorStartMeetingCallback.accept(error)
        }
    }

    /** The host's layout: the controls, with the transmit button when [canTransmit]. */
    fun updateHostLayout(canTransmit: Boolean) {
        setControlsVisible(true)
        updateViewerLayout(canTransmit)
    }

    /** A viewer's (or speaker's) layout: the transmit button shows only when [canTransmit]; a viewer has no stage controls. */
    fun updateViewerLayout(canTransmit: Boolean) {
        speakerControls.forEach { it.visibility = if (model.isSpeaker()) View.VISIBLE else View.GONE }
        transmitButton?.visibility = if (canTransmit) View.VISIBLE else View.GONE
        updateTransmitButton()
    }

    /**
     * The member's meeting [data] changed (e.g. joined; a viewer's session starts here); with [closeLoading]
     * the loading dialog closes. The speakers on stage show as tiles.
     */
    fun onHandleStatusChanged(data: ChimeMeetingData, closeLoading: Boolean) {
        if (meetingSession == null) joinMeeting(data, model.isCreator())
        chimeMeetingData = data
        if (closeLoading) LoadingDialog.close()
        updateTransmitButton()
        NetworkPresenter.getLiveAttendees(this, model.liveSpace.id, ResponseConsumer(10, MNConsumer<Any?> { speakers ->
            @Suppress("UNCHECKED_CAST")
            liveSpeakerAdapter?.showSpeakers((speakers as List<LiveAttendeeData>).map { it.user.fullName })
        }), MNConsumer { Timber.w("Could not load the speakers: %s", it.message) })
    }

    /** Shows [component] (e.g. the loading informer) above the controls. */
    fun addInformerComponent(component: LiveBroadcastLoadingComponent) {
        if (!informers.hasChild(component)) informers.addChild(component)
    }

    /** The camera is on: the torch may be used. */
    fun onShowTorchButton() {
        torchButton?.visibility = View.VISIBLE
    }

    /** The camera button may be tapped again. */
    fun onEnablePreviewButton() {
        cameraButton?.isEnabled = true
    }

    /** Switching camera and the torch follow the camera: only while it is on, the torch only on a back camera. */
    fun updateCameraControls() {
        val on = cameraButton?.isChecked == true
        switchCameraButton?.isEnabled = on
        torchButton?.visibility = if (on && defaultCameraCaptureSource.device?.type == MediaDeviceType.VIDEO_BACK_CAMERA) View.VISIBLE else View.GONE
        torchButton?.isChecked = defaultCameraCaptureSource.torchEnabled
    }

    /** Mutes the member's microphone in the meeting, or unmutes it. */
    fun setMuted(muted: Boolean) {
        meetingSession?.audioVideo?.let { if (muted) it.realtimeLocalMute() else it.realtimeLocalUnmute() }
    }

    /** The server refused the member (424): told so, they leave the screen. */
    fun onErrorNotAuthorizedCallback() {
        LoadingDialog.close()
        DialogUtil.showInfo(MNString.fromStringRes(R.string.live_not_authorized), null, null, onFinishTask())
    }

    /** A speaker leaves the stage: microphone and camera (its button hands on to 6) off, the viewer's layout. */
    fun returnToViewer() {
        model.role = LiveBroadcastRole.VIEWER
        setMuted(true)
        cameraButton?.isChecked = false
        updateViewerLayout(false)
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
