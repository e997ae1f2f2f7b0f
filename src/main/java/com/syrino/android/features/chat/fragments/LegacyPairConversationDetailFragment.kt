package com.syrino.android.features.chat.fragments

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.ui.fragments.MBFragment

/**
 * The legacy 1:1 conversation screen, launched while the chat Compose migration flag is off. Its
 * screen body (LegacyBaseConversationDetailFragment) is not in the build yet, so a launch opens
 * the member's 1:1 conversation through [PairConversationDetailFragment] for now.
 */
class LegacyPairConversationDetailFragment private constructor() : MBFragment() {
    companion object {
        /** Opens the 1:1 conversation with [member]. */
        @JvmStatic
        fun launchForMember(member: PersonThinData) = PairConversationDetailFragment.launchForMember(member)
    }
}
