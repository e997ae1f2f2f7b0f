/*
 * Builds a vertical column of three switches (voice focus, background blur, camera mirroring),
 * each starting from the broadcast's current flag. Toggling a switch first stores the new state in
 * its SettingsSwitchModel, then hands the model and state to that model's onToggled consumer if
 * one is set.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import androidx.core.os.bundleOf
import app.actions.LiveBroadcastProvider
import app.actions.LiveSettingsSwitchConsumer
import com.syrino.android.R
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.ui.fragments.MBFragment

/** The stream settings of a [LiveBroadcast]: switches for voice focus, background blur and camera mirroring. */
class LiveBroadcastSettingsFragment : MBFragment() {
    /**
     * Resolved on first read, which is onCreateView building the switch models, not at
     * construction.
     */
    val liveBroadcast: LiveBroadcast by lazy(LiveBroadcastProvider(this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // List order is screen order, top to bottom; each consumer gets its own number (0, 1, 2).
        val switches = listOf(
            SettingsSwitchModel(R.string.live_voice_focus, liveBroadcast.voiceFocusEnabled, LiveSettingsSwitchConsumer(this, 0)),
            SettingsSwitchModel(R.string.live_background_blur, liveBroadcast.backgroundBlurEnabled, LiveSettingsSwitchConsumer(this, 1)),
            SettingsSwitchModel(R.string.live_mirror_camera, liveBroadcast.cameraMirrored, LiveSettingsSwitchConsumer(this, 2)),
        )
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            switches.forEach { model ->
                addView(Switch(context).apply {
                    setText(model.title)
                    // Checked before the listener is attached, so setting the initial state does
                    // not fire the consumer.
                    isChecked = model.toggled
                    setOnCheckedChangeListener { _, on ->
                        model.toggled = on
                        // A null onToggled still leaves the model updated.
                        model.onToggled?.accept(model, on)
                    }
                })
            }
        }
    }

    /**
     * bundleOf throws IllegalArgumentException if LiveBroadcast is not a type a Bundle can hold.
     */
    companion object {
        /** The settings screen of [liveBroadcast]; `show()` opens it. */
        @JvmStatic
        fun create(liveBroadcast: LiveBroadcast) = LiveBroadcastSettingsFragment().apply { arguments = bundleOf("live_broadcast" to liveBroadcast) }
    }
}
