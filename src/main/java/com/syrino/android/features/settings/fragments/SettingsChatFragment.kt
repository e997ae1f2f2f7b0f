package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.data.models.User
import com.syrino.android.ui.fragments.MBFragment

/** Chat settings: whether members may message the user privately. */
class SettingsChatFragment : MBFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(inflater.context).apply { setText(R.string.settings_chat) })
        val state = getString(if (User.current().isPrivateChatOn) R.string.on else R.string.off)
        list.addView(TextView(inflater.context).apply { text = getString(R.string.private_chat_template, state) })
        return list
    }
}
