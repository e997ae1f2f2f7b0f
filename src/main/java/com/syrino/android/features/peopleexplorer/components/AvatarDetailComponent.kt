/*
 * Builds a member detail card in code: a vertical LinearLayout holding a name label, a chat button
 * and a profile button, found later by child index. Each tap first logs the model's optional
 * analytics event, then opens a profile or a private chat for a person built from the model's
 * avatar. Rendering hides the whole card while no avatar id is set or while the model is gone.
 */
package com.syrino.android.features.peopleexplorer.components

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A member's detail card: their name (tap for their profile), a chat button (only when private chat
 * with them is allowed) and a view-profile button; each tap logs the model's matching click event.
 */
class AvatarDetailComponent(model: AvatarDetailModel) : BaseComponent<AvatarDetailComponent, AvatarDetailModel>(model) {

    /**
     * Views are found by position, so the addView calls in onCreateView must keep this order: name
     * 0, chat 1, profile 2.
     */
    private val name: TextView get() = (rootView as ViewGroup).getChildAt(0) as TextView
    private val chat: Button get() = (rootView as ViewGroup).getChildAt(1) as Button
    private val profile: Button get() = (rootView as ViewGroup).getChildAt(2) as Button

    /**
     * The view comes from onCreateView below, not from a layout resource.
     */
    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(TextView(context))
        addView(Button(context).apply { setText(R.string.chat) })
        addView(Button(context).apply { setText(R.string.people_explorer_view_profile) })
    }

    override fun onInitializeLayout(view: View) {
        name.setOnClickListener {
            // A null event model skips logging but still opens the profile.
            model.avatarClickAnalyticsEventModel?.logEvent()
            ProfileFragment.createForUser(member().id).show()
        }
        chat.setOnClickListener {
            model.primaryButtonClickAnalyticsEventModel?.logEvent()
            FragmentNavigator.showPrivateChat(member())
        }
        profile.setOnClickListener {
            model.secondaryButtonClickAnalyticsEventModel?.logEvent()
            ProfileFragment.createForUser(member().id).show()
        }
    }

    override fun onRenderLayout() {
        // An empty id marks the blank avatar the model starts with. While it holds, the card and
        // the chat button are both hidden.
        val chosen = model.avatar.id.isNotEmpty()
        rootView.visibility = if (chosen && !model.isGone) View.VISIBLE else View.GONE
        // The chat button needs both a chosen member and private chat allowed with them.
        chat.visibility = if (chosen && User.current().isPrivateChatEnabled(member())) View.VISIBLE else View.GONE
    }

    override fun onPopulateView() {
        name.text = model.avatar.name
    }

    private fun member() = PersonThinData().apply {
        // A person is built fresh on each call. An id that is not a number, such as "abc", becomes
        // -1 instead of throwing.
        id = model.avatar.id.toLongOrNull() ?: -1
        firstName = model.avatar.name
        avatarUrl = model.avatar.imageUrl
    }
}
