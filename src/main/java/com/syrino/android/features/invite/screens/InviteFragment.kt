package com.syrino.android.features.invite.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.fragments.MBFragment

/** Inviting people to the current network. */
class InviteFragment : MBFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = getString(R.string.invite_title_template, Network.current().name) }

    companion object {
        /** The invite screen for space [spaceId] (kept as its "space_id" argument). */
        fun createForSpace(spaceId: Long) = InviteFragment().apply { arguments = bundleOf("space_id" to spaceId) }
    }
}
