/*
 * Applies a settings-switch toggle to the fragment's live broadcast, choosing the field by
 * settingType. Code 0 sets voice focus, 1 sets background blur, and any other value sets camera
 * mirroring. The first two also log a button-click event tied to the live space, whose description
 * joins the action's past tense with the spaced event name; mirroring is not logged.
 */
package app.actions

import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.live.views.fragments.LiveBroadcastSettingsFragment
import com.syrino.android.features.settings.components.SettingsSwitchModel
import java.io.Serializable

/**
 * Implements a consumer for a tap on a switch in the live settings fragment.
 */
class LiveSettingsSwitchConsumer(
    val fragment: LiveBroadcastSettingsFragment,
    val settingType: Int,
) : MNBiConsumer<SettingsSwitchModel, Boolean>, Serializable {

    /**
     * u is the new switch state. The broadcast field is written before the event is logged, so the
     * event matches the value just applied.
     */
    override fun accept(t: SettingsSwitchModel, u: Boolean) {
        when ( settingType ) {
            0 -> {
                fragment.liveBroadcast.apply {
                    voiceFocusEnabled = u
                }

            // For example, u = false picks Action.DISABLE, so the description begins with that
            // action's past-tense form.
            val enableOrDisable = if ( u )
                Action.ENABLE
            else
                Action.DISABLE

            ClickAnalyticsEventModel(
                ClickEvent.VOICE_FOCUS_IN_LIVESTREAM,
                description = "${enableOrDisable.pastTenseAction} ${ClickEvent.VOICE_FOCUS_IN_LIVESTREAM_WITH_SPACES.clickEventName}",
                objectType = ObjectType.BUTTON,
                owningSpaceType = ObjectType.SPACE,
                owningSpaceID = fragment.liveBroadcast.liveSpace.id.toString()
            ).logEvent()
            }
            1 -> {
                fragment.liveBroadcast.apply {
                    backgroundBlurEnabled = u
                }
            val enableOrDisable = if ( u )
                Action.ENABLE
            else
                Action.DISABLE

            ClickAnalyticsEventModel(
                ClickEvent.BACKGROUND_BLUR_IN_LIVESTREAM,
                description = "${enableOrDisable.pastTenseAction} ${ClickEvent.BACKGROUND_BLUR_IN_LIVESTREAM_WITH_SPACES.clickEventName}",
                objectType = ObjectType.BUTTON,
                owningSpaceType = ObjectType.SPACE,
                owningSpaceID = fragment.liveBroadcast.liveSpace.id.toString()
            ).logEvent()
            }
            else -> {
                // Every settingType other than 0 and 1, including negatives, lands here and
                // changes only mirroring, with no event.
                fragment.liveBroadcast.apply {
                    cameraMirrored = u
                }
            }
        }
    }
}
