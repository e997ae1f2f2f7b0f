/*
 * Shows a member's profile as a popup. onSetupComponents shows a spinner, reads the user_id
 * argument and loads the member: the signed-in user is refreshed, and anyone else is fetched over
 * the network. The loaded data is kept in member and passed on as a Person to a MultiCaseAction.
 * addActionButtons reads person and member, so it must run after both are set; it then rebuilds
 * the follow button, plus a chat button where private chat is allowed, inside childrenContainer.
 * The companion packs user_id and scroll_target into the fragment's arguments.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle
import app.dispatch.MultiCaseAction
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import java.io.Serializable
import timber.log.Timber

class ProfileFragment : BaseProfileFragment<ProfileFragment>()
{
    /**
     * Source-only marker for Int parameters that name a profile section to scroll to; the values
     * stay plain ints, so nothing limits callers to these constants.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ScrollTarget
    {
        companion object {
            const val DEFAULT = 0
            const val BADGES = 1
            const val INTEREST = 2
            const val LOCATION = 3
            const val LINKS = 4
            const val EVENTS = 9
            const val INTRODUCTION = 8
        }
    }

    /**
     * Holds the action buttons; addActionButtons empties and refills it on each call.
     */
    private val childrenContainer = ContainerComponent(ContainerModel())
    lateinit var member: MemberData
    lateinit var person: Person
    /**
     * Keep the built buttons reachable after addActionButtons returns; chatButton is set only in
     * the private-chat branch.
     */
    private var actionButton: LegacyButtonComponent? = null
    private var chatButton: LegacyButtonComponent? = null

    /** The bar of follow and chat buttons under another member's name. */
    val titleBarComponent get() = childrenContainer

    override fun isPopupNavigation() = true

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        // Shows or hides the chat button on each toggle event; the null-safe call skips it until a
        // chat button has been built.
        TogglePrivateChatHandler().subscribeToEvent(this) { show ->
            chatButton?.visible = show
        }
        clearMainContainer()
        addSpinnerPlaceholder()
        // Read back under the same key that createForUser writes; the comparison below picks which
        // loader runs.
        val userId: Long = getArgumentSafe("user_id", -1L)

        // Stores the loaded member and builds the profile
        val onMemberLoaded: (MemberData) -> Unit = { loadedMember ->
            member = loadedMember
            MultiCaseAction(8, this, Person.fromMemberData(loadedMember)).run()
        }

        // For the signed-in user, refreshing the user object supplies the member data; both
        // failure paths only log.
        if (User.current().id == userId) {
            User.current().refresh(this, { userData ->
                onMemberLoaded(userData)
            }, {
                Timber.w("Unable to refresh user %d", userId)
            })
        } else {
            NetworkPresenter.getMember(this, userId, { loadedMember ->
                onMemberLoaded(loadedMember)
            }, {
                Timber.w("Unable to load member %d", userId)
            })
        }
    }

    fun addActionButtons()
    {
        // Your own profile gets no follow or chat buttons.
        if (person.isCurrentUser) return

        // Clearing first makes repeated calls replace the buttons instead of stacking them.
        childrenContainer.clearChildren()
        val defaultStyle = ButtonStyle.OUTLINE_WHITE
        val text: Int
        // Label and style are chosen together from the current follow state: if already followed,
        // the label is following with the filled style, otherwise it is follow with the outline
        // default.
        val followStyle = if (User.current().hasFollowedMember(person.id)) {
            text = R.string.following
            ButtonStyle.FILL_WHITE_NETWORK
        } else {
            text = R.string.follow
            defaultStyle
        }

        // Toggles following the person and updates the given button
        val followedPerson = person
        // The server's reply, not the tapped state, decides the new label and style, so a failed
        // toggle leaves the button unchanged.
        val followAction: (LegacyButtonComponent) -> Unit = { button ->
            NetworkPresenter.toggleMemberFollow(this, followedPerson.id) { following ->
                button.setText(if (following) R.string.following else R.string.follow)
                button.setStyle(if (following) ButtonStyle.FILL_WHITE_NETWORK else ButtonStyle.OUTLINE_WHITE)
            }
        }

        // Whether a chat button appears depends on the current user's private-chat setting for
        // this member.
        if (User.current().isPrivateChatEnabled(member)) {
            val hasFollowedMember = User.current().hasFollowedMember(person.id)
            val chatAction: () -> Unit = {
                FragmentNavigator.showPrivateChat(member)
            }
            // Follow and chat buttons side by side
            val splitContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                .withTopMarginRes(R.dimen.pixel_20dp)
            // Uses the same followed or outline choice as followStyle above.
            val followButton = LegacyButtonComponent.create(text, if (hasFollowedMember) ButtonStyle.FILL_WHITE_NETWORK else defaultStyle)
                .setOnClickListener { followAction(it) }
                .withRightMarginRes(R.dimen.pixel_5dp)
            val chatButtonComponent = LegacyButtonComponent.create(R.string.chat, defaultStyle)
                .setOnClickListener { chatAction() }
                .withLeftMarginRes(R.dimen.pixel_5dp)
            splitContainer.setLeftComponent(followButton).setRightComponent(chatButtonComponent)
            actionButton = followButton
            chatButton = chatButtonComponent
            childrenContainer.addChild(splitContainer)
        } else {
            // Follow button only
            val button = LegacyButtonComponent.create(text, ButtonStyle.FILL_WHITE_NETWORK)
            button.setOnClickListener { followAction(button) }
            button.withTopMarginRes(R.dimen.pixel_20dp)
            button.setStyle(followStyle)
            actionButton = button
            childrenContainer.addChild(button)
        }
    }

    companion object
    {
        // JvmOverloads gives Java callers a variant that leaves out scrollTarget.
        @JvmStatic
        @JvmOverloads
        fun createForCurrentUser(
            @ScrollTarget
            scrollTarget: Int = ScrollTarget.DEFAULT,
        ): ProfileFragment = createForUser(User.current().id, scrollTarget)

        @JvmStatic
        @JvmOverloads
        fun createForUser(
            userId: Long,
            @ScrollTarget
            scrollTarget: Int = ScrollTarget.DEFAULT,
        ): ProfileFragment
        {
            val fragment = ProfileFragment()
            // A newly built fragment has no arguments yet, so a fresh Bundle is used.
            val args = fragment.arguments ?: Bundle()
            val values = mutableMapOf<String, Any>()
            values["user_id"] = userId
            values["scroll_target"] = scrollTarget
            for ((key, value) in values) {
                // Long and Int box to Serializable types, so this cast holds for both values.
                args.putSerializable(key, value as Serializable)
            }
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun showEditProfile(startTarget: Int)
        {
            Timber.d("Launching Profile Edit UI...")
            // startTarget is passed straight to ProfileEditFragment.create.
            FragmentNavigator.showFragment(ProfileEditFragment.create(startTarget))
        }
    }
}
