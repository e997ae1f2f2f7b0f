/*
 * Routes results from the live broadcast screen's asynchronous work into one of 29 branches (codes
 * 0 to 28), chosen by the `action` code fixed at construction, so one class can serve as many
 * different callbacks. Each branch casts the untyped result to the type its caller supplies:
 * String, CommandError, Boolean, LiveSpace or ChimeMeetingData. It then acts on the held fragment,
 * its model, its camera capture source or shared dialogs. Some branches create new consumers,
 * actions, tasks or callbacks with other codes, so a join started by code 19 or 20 finishes in
 * code 25/26 or 23/24. Any other code is treated as a start-meeting error.
 */
package app.actions

import android.hardware.camera2.CameraAccessException
import app.callbacks.dispatch.SwitchedAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastSettingsFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

// Consumer for the live broadcast screen; `action` selects which callback this instance implements.
class LiveBroadcastConsumer(@JvmField val fragment: LiveBroadcastFragment, @JvmField val action: Int): MNConsumer<Any?>, Serializable {
    /**
     * The annotation exposes CameraAccessException as a checked exception to Java callers, and no
     * branch here catches it.
     */
    @Throws(CameraAccessException::class)
    override fun acceptThrows(result: Any?) {
        val fragment = fragment
        // The action code selects the branch. The caller must pair each code with the result type
        // its branch casts to, or the cast throws ClassCastException.
        when (action) {
            0 -> {
                val url = result as String
                // A speaker opening a URL that is not a deep link must confirm first. Viewers, and
                // any deep link, go straight to the URL.
                if (fragment.model.isSpeaker() && !UrlUtil.isDeepLink(url)) {
                    // A direct lambda, as SwitchedAction 19 does it: SwitchLambda, which held it, does not compile.
                    DialogUtil.showLeaveLivestreamConfirm(MNAction {
                        // The stream is left before the URL is handled, so navigation happens only
                        // after leaving.
                        fragment.getLeaveAction().run()
                        UrlUtil.handleUrl(url)
                    })
                } else {
                    UrlUtil.handleUrl(url)
                }
            }
            1 -> {
                val error = result as CommandError
                // The error dialog's follow-up is LiveBroadcastAction code 6, and the loading
                // dialog closes after the error is shown.
                DialogUtil.showError(error, LiveBroadcastAction(fragment, 6))
                LoadingDialog.close()
            }
            2 -> {
                val error = result as CommandError
                val message = error.message
                // An error that carries a message is shown as info with follow-up code 7. Without
                // a message, a generic error with null text and follow-up code 8 is shown instead.
                if (message != null) {
                    DialogUtil.showInfo(
                        MNString.fromString(message),
                        null,
                        null,
                        LiveBroadcastAction(fragment, 7)
                    )
                } else {
                    DialogUtil.showError(null as String?, LiveBroadcastAction(fragment, 8))
                }
            }
            3 -> {
                val error = result as CommandError
                // Status 500 offers actions 9 and 10 in the unable-to-start dialog. Status 402
                // shows the boost-limit dialog with action 11 and task 1, which finishes the
                // screen and returns true. Any other status goes to the fragment's general error
                // callback.
                if (error.isStatus(500)) {
                    DialogUtil.showUnableStartLivestream(
                        LiveBroadcastAction(fragment, 9),
                        LiveBroadcastAction(fragment, 10)
                    )
                } else if(error.isStatus(402)) { //Payment Required
                    DialogUtil.showBoostReachedLimitToHost(error,
                        LiveBroadcastAction(fragment, 11),
                        LiveBroadcastTask(fragment, 1) )
                } else {
                    fragment.onErrorCallback.accept(error)
                }
            }
            4 -> {
                val error = result as CommandError
                // Status 424 goes to the not-authorized handler. Status 422 shows the member-join
                // limit dialog, whose follow-up is the fragment's finish task. Other statuses go
                // to the general error callback.
                if (error.isStatus(424)) {
                    fragment.onErrorNotAuthorizedCallback()
                } else if(error.isStatus(422)) {
                    DialogUtil.showBoostReachedLimitForMemberJoin(error, fragment.onFinishTask())
                } else {
                    fragment.onErrorCallback.accept(error)
                }
            }
            5 -> fragment.onTransmitButtonClicked()
            6 -> {
                // True starts the camera and shows the torch button, and false shuts video down.
                // Both paths then refresh the preview button and the camera controls.
                val isOn = result as Boolean
                if (isOn) {
                    fragment.defaultCameraCaptureSource.start()
                    fragment.onShowTorchButton()
                } else {
                    val isBackgroundBlurEnabled = fragment.model.isBackgroundBlurEnabled
                    val defaultCameraCaptureSource = fragment.defaultCameraCaptureSource
                    if (isBackgroundBlurEnabled) {
                        // The blur sink is detached only when blur is on. This happens before
                        // local video and the capture source are stopped.
                        defaultCameraCaptureSource.removeVideoSink(fragment.blurVideoSink)
                    }
                    // With no meeting session or no audioVideo this call is skipped, and only the
                    // capture source is stopped.
                    fragment.meetingSession?.audioVideo?.stopLocalVideo()
                    defaultCameraCaptureSource.stop()
                }
                fragment.onEnablePreviewButton()
                fragment.updateCameraControls()
            }
            7 -> {
                // The torch is turned off before the camera flips. Both the capture source and the
                // meeting session switch, and the new device is saved in the model.
                fragment.defaultCameraCaptureSource.torchEnabled = false
                fragment.defaultCameraCaptureSource.switchCamera()
                fragment.meetingSession?.audioVideo?.switchCamera()
                fragment.updateCameraControls()
                // Code 14 later reads this stored device, so a restarted camera keeps the camera
                // picked here.
                fragment.model.selectedCamera = fragment.defaultCameraCaptureSource.device
            }
            8 -> {
                val isOn = result as Boolean
                // The torch state follows the Boolean result directly.
                fragment.defaultCameraCaptureSource.torchEnabled = isOn
            }
            9 -> fragment.onTransmitButtonClicked()
            10 -> {
                // Only a transmitting speaker who is not the creator is asked to confirm returning
                // to viewer. Yes triggers LiveBroadcastCallback code 14, and everyone else
                // finishes the screen at once.
                if (fragment.model.isSpeaker() && !fragment.model.isCreator() && fragment.model.liveSpace.isTransmitting) {
                    // A direct lambda, as SwitchLambda(fragment, 28) does it (named SwitchedAction here): SwitchLambda does not compile.
                    fragment.checkForMicrophonePermission { builder ->
                        builder.withTitle(R.string.return_viewer_confirmation_message)
                        builder.withGutters(ActionWithTitle(R.string.cancel), ActionWithTitle(R.string.yes, LiveBroadcastCallback(fragment, 14)))
                    }
                } else {
                    fragment.onFinishTask().run()
                }
            }
            11 -> {
                val muted = result as Boolean

                val meetingSession = fragment.meetingSession
                if (meetingSession != null && meetingSession.audioVideo != null) {
                    // The result is negated, so a true result calls setMuted(false). Nothing
                    // happens while the session or its audioVideo is null.
                    fragment.setMuted(!muted)
                }
            }
            12 -> LiveBroadcastSettingsFragment.create(fragment.model).show()
            13 -> LiveSpaceParticipantsFragment.create(fragment.model).show()
            14 -> {

                val chimeMeetingData = result as ChimeMeetingData
                // A dark loading dialog is shown and the fragment subscribes to model changes.
                // Then the camera starts, and the session is marked active in the host layout.
                LoadingDialog.showDark()

                fragment.model.addOnPropertyChangedCallback(fragment.onPropertyChangedCallback)

                val device = fragment.model.selectedCamera
                val camera = fragment.defaultCameraCaptureSource
                // The device is assigned before start, so capture begins on the camera stored by
                // code 7.
                camera.device = device
                camera.start()

                fragment.onSetupTitle()
                fragment.sessionActive = true
                fragment.updateHostLayout(true)
            }
            15 -> {
                val error = result as CommandError
                // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, which releases any
                // orientation lock before the error is reported.
                fragment.activity?.requestedOrientation = -1
                fragment.onErrorCallback.accept(error)
            }
            16 -> fragment.onTransmitButtonClicked()
            17 -> fragment.onTransmitButtonClicked()
            18 -> {
                val dataChimeMeetingData = result as ChimeMeetingData

                // Codes 18 and 28 run the same steps: refresh the local tile and report status
                // with false. While the space is not transmitting, they also add and render the
                // loading component.
                fragment.liveSpeakerAdapter?.updateLocalSpeakerTile(dataChimeMeetingData)
                fragment.onHandleStatusChanged(dataChimeMeetingData,false)
                if (!fragment.model.liveSpace.isTransmitting){
                    fragment.addInformerComponent(fragment.loadingComponent.value)
                    fragment.loadingComponent.value.renderAndPopulate()
                }

            }
            19 -> {
                val space = result as LiveSpace
                // The new space is stored before joining as a viewer. Success arrives at code 25
                // and failure at code 26.
                fragment.model.liveSpace = space

                fragment.model.joinAsViewer(fragment, LiveBroadcastConsumer(fragment, 25), LiveBroadcastConsumer(fragment, 26))
            }
            20 -> {
                val space = result as LiveSpace
                // The new space is stored before joining as an attendee. Success arrives at code
                // 23 and failure at code 24.
                fragment.model.liveSpace = space

                fragment.model.joinAsAttendee(fragment, null, LiveBroadcastConsumer(fragment, 23), LiveBroadcastConsumer(fragment, 24))
            }
            21 -> {
                val dataChimeMeetingData = result as ChimeMeetingData
                // Like codes 18 and 28, but status is reported with true and no loading component
                // is added.
                fragment.liveSpeakerAdapter?.updateLocalSpeakerTile(dataChimeMeetingData)

                fragment.onHandleStatusChanged(dataChimeMeetingData,true)
            }
            22 -> {
                val error = result as CommandError
                val startMeetingErrorCallback = fragment.onErrorStartMeetingCallback
                // Start-meeting errors go to their own callback before the loading dialog closes,
                // and the else branch repeats this.
                startMeetingErrorCallback.accept(error)
                LoadingDialog.close()
            }
            23 -> {
                val chimeMeetingData = result as ChimeMeetingData
                fragment.model.chimeMeetingData = chimeMeetingData
                // The role comes from the join data: speaker data makes this client a speaker,
                // otherwise a viewer. The check just below reads that role.
                fragment.model.role = if (chimeMeetingData.isSpeaker()) LiveBroadcastRole.SPEAKER else LiveBroadcastRole.VIEWER

                if (fragment.model.isSpeaker()) {

                    // A direct lambda, as SwitchedAction 21 does it: SwitchLambda, which held it, does not compile.
                    fragment.checkForPermissionsAlwaysIsHost(MNAction {
                        fragment.onSetupTitle()
                        fragment.getBroadcastViewModel().addOnPropertyChangedCallback(fragment.propertyChangedCallback)
                        fragment.getBroadcastViewModel().initializeCamera()
                        fragment.setControlsVisible(true)
                        fragment.joinMeeting(chimeMeetingData, true)
                    })
                } else {
                    // A viewer releases the orientation lock and switches to the viewer layout
                    // before status handling.
                    fragment.activity?.requestedOrientation = -1
                    fragment.updateViewerLayout(false)
                    fragment.onHandleStatusChanged(chimeMeetingData,true)

                }
            }
            24 -> {

                val error = result as CommandError
                // Join failures from codes 24 and 26 both go to the join error callback, and then
                // the loading dialog closes.
                fragment.onJoinErrorCallback.accept(error)

                LoadingDialog.close()
            }
            25 -> {
                val chimeMeetingData = result as ChimeMeetingData
                fragment.updateViewerLayout(false)
                fragment.onHandleStatusChanged(chimeMeetingData,true)
            }
            26 -> {

                val error = result as CommandError
                fragment.onJoinErrorCallback.accept(error)

                LoadingDialog.close()
            }
            27 -> {

                val error = result as CommandError
                val meetingErrorCallback = fragment.onMeetingErrorCallback
                // Meeting errors use a callback separate from the join and start-meeting ones.
                meetingErrorCallback.accept(error)
                LoadingDialog.close()
            }
            28 -> {
                val dataChimeMeetingData = result as ChimeMeetingData
                fragment.liveSpeakerAdapter?.updateLocalSpeakerTile(dataChimeMeetingData)
                fragment.onHandleStatusChanged(dataChimeMeetingData,false)

                if (!fragment.model.liveSpace.isTransmitting){
                    fragment.addInformerComponent(fragment.loadingComponent.value)
                    fragment.loadingComponent.value.renderAndPopulate()
                }

            }
            else -> {

                // Any code above 28 lands here and is handled as a start-meeting error.
                val error = result as CommandError
                val startMeetingErrorCallback = fragment.onErrorStartMeetingCallback
                startMeetingErrorCallback.accept(error)

                LoadingDialog.close()
            }
        }
    }
}
