package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.session.callbacks.DualArgConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.SwitchActionConsumer
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.ui.fragments.MBFragment

/** Chat settings: whether members may message the user privately (a switch, saved on the server). */
class SettingsChatFragment : MBFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(inflater.context).apply { setText(R.string.settings_chat) })
        // The switch hands its model to DualArgConsumer 5, which passes it to SwitchActionConsumer 9: the
        // new state is committed, then ScreenAction 11 syncs the chat settings.
        val onToggled = DualArgConsumer(5, MNBiConsumer { m, _ -> SwitchActionConsumer(this, 9).accept(m!!) })
        val model = SettingsSwitchModel(R.string.settings_private_chat, User.current().isPrivateChatOn, MNBiConsumer { m, _ -> onToggled.accept(m) })
        list.addView(SettingsSwitchComponent(model).createView(list))
        return list
    }
}
