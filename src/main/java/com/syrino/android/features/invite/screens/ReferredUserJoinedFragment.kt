/*
 * Shows a fixed title and one line that names the member who joined. The member is put under the
 * "user" argument by create, and nothing is fetched from the server.
 */
package com.syrino.android.features.invite.screens

import androidx.core.os.bundleOf
import app.feed.prompts.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** Tells the user that a member they invited has joined (an "invite accepted" link). */
class ReferredUserJoinedFragment : FullComponentFragment() {

    override fun onSetupComponents() {
        // The cast throws ClassCastException when the provided value is not a MemberData. That
        // happens before any component is added.
        val member = ViewBindingProvider(this, 13)() as MemberData
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(R.string.referred_user_joined_title) }))
        // member.fullName fills the placeholder of the referred_user_joined string.
        addBodyComponent(TextComponent(TextModel().setText(MNString.fromStringRes(R.string.referred_user_joined, member.fullName))))
    }

    companion object {
        private const val ARG_MEMBER = "user"

        @JvmStatic
        fun create(member: MemberData) = ReferredUserJoinedFragment().apply { arguments = bundleOf(ARG_MEMBER to member) }
    }
}
