package com.syrino.android.features.profile.screens

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.ui.platform.ComposeView
import coil.load
import coil.transform.CircleCropTransformation
import app.onboarding.callbacks.BundleActionRunnable
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.BadgeCustomFieldData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.space.SolmeBexData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.wellato.WellaToItemModel
import com.syrino.android.ui.compose.components.wellato.WellaToModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.IconWithTextView
import wellato.WellaToItemContent

/**
 * Base of the profile screens: a title bar that goes back, and a main container at the top of the
 * body that the screen clears and refills as its member loads (a spinner while it waits), built
 * from sections: texts, badge groups, prompts, counts, links, events.
 */
abstract class BaseProfileFragment<T : BaseProfileFragment<T>> : FullComponentFragment() {

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val mainContainer = ContainerComponent(ContainerModel())
    private var spinner: BaseComponent<*, *>? = null
    private var refresher: MNAction? = null
    private var shownOnce = false

    override fun onSetupComponents() {
        titleComponent.attachToFragment(this)
        addBodyComponent(mainContainer)
    }

    override fun onResume() {
        super.onResume()
        // Coming back to the profile (e.g. from a members list) reloads it.
        if (shownOnce) MNCallback.safeInvoke(refresher)
        shownOnce = true
    }

    /** Empties the main container (its spinner too). */
    fun clearMainContainer() = mainContainer.clearChildren()

    /** Shows a spinner in the main container until it is cleared. */
    fun addSpinnerPlaceholder() {
        val spinner = ViewComponent(ProgressBar(requireContext()))
        spinner.horizontalAlignment = 1
        mainContainer.addChild(spinner)
        this.spinner = spinner
    }

    fun removeSpinnerPlaceholder() {
        spinner?.let { mainContainer.removeChild(it) }
        spinner = null
    }

    /** An icon on the right of the title bar; a tap hands the icon's view to [onClick]. */
    fun setTitlePrimaryRightIcon(@DrawableRes icon: Int, onClick: MNConsumer<in View>) =
        titleComponent.model.setPrimaryRightIcon(icon) { onClick.accept(it) }

    /** The member's cover picture behind the screen. */
    fun setBackgroundImage(bitmap: Bitmap) {
        view?.background = BitmapDrawable(resources, bitmap)
    }

    /** Adds [component] at the end of the main container ([animate] is not used: the legacy layout never animates). */
    @JvmOverloads
    fun addMainContainerComponent(component: BaseComponent<*, *>, animate: Boolean = true) = mainContainer.addChild(component)

    /** The member's avatar ([isFollowing] when the user follows them), centred. */
    fun addAvatar(imageUrl: String, isFollowing: Boolean): StackedAvatarComponent =
        StackedAvatarComponent(StackedAvatarModel(listOf(imageUrl), isFollowing)).also { addMainContainerComponent(it) }

    /** A line of [text] in [style], aligned 0 start, 1 centre, 2 end. */
    @JvmOverloads
    fun addText(text: String, style: TextStyle, alignment: Int = 0): TextComponent =
        TextComponent.create(MNString.fromString(text), style).also {
            it.setHorizontalAlignment(GRAVITIES[alignment])
            addMainContainerComponent(it.withDefaultHorizontalMargins())
        }

    fun addText(@StringRes text: Int, style: TextStyle) = addText(getString(text), style)

    fun addSectionTitle(@StringRes title: Int) =
        addText(getString(title), TextStyle.TEXT_STYLE_4_WHITE_BOLD_CAPS).withTopMarginRes(R.dimen.pixel_32dp)

    fun addTitledText(@StringRes title: Int, text: String) {
        addSectionTitle(title)
        addText(text, TextStyle.TEXT_STYLE_3_WHITE_REGULAR).withTopMarginRes(R.dimen.pixel_8dp)
    }

    /** A large [icon] and [text] inviting the member to fill a section; a tap runs [action]. */
    fun addLargePrompt(@DrawableRes icon: Int, @StringRes text: Int, action: MNAction) {
        val prompt = IconWithTextView(requireContext()).apply {
            iconSize = 32
            setIcon(icon)
            setText(MNString.fromStringRes(text))
            setOnClickListener { action.run() }
        }
        addMainContainerComponent(ViewComponent(prompt).withTopMarginRes(R.dimen.pixel_24dp).withDefaultHorizontalMargins())
    }

    /** A titled row of [badges]; a tap on one hands it to [onClick]. */
    fun addBadgeGroup(title: MNString, badges: Array<BadgeModel>, onClick: MNConsumer<in BadgeModel>? = null) {
        addText(title.get(requireContext()), TextStyle.TEXT_STYLE_4_WHITE_BOLD_CAPS).withTopMarginRes(R.dimen.pixel_32dp)
        val row = LinearLayout(requireContext())
        badges.forEach { badge ->
            row.addView(BadgeView(requireContext()).apply {
                this.title = badge.title.get(context)
                size = badge.size
                fgColor = badge.textColor
                bgColor = badge.color
                badge.icon?.let { setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0) }
                setOnClickListener { onClick?.accept(badge) }
            })
        }
        addMainContainerComponent(ViewComponent(row).withTopMarginRes(R.dimen.pixel_8dp).withDefaultHorizontalMargins())
    }

    @JvmOverloads
    fun addBadgeGroup(@StringRes title: Int, badges: Array<BadgeModel>, onClick: MNConsumer<in BadgeModel>? = null) =
        addBadgeGroup(MNString.fromStringRes(title), badges, onClick)

    fun addBadgeGroup(title: String, badges: Array<BadgeModel>, onClick: MNConsumer<in BadgeModel>?) =
        addBadgeGroup(MNString.fromString(title), badges, onClick)

    fun addBadgeGroup(@StringRes title: Int, badge: BadgeModel, onClick: MNConsumer<in BadgeModel>?) =
        addBadgeGroup(title, arrayOf(badge), onClick)

    /** A badge group of the member's [spaces] of one collection; a badge carries its space's id as tag. */
    fun addSolmeBexBadgeGroup(name: MNString, spaces: List<SolmeBexData>, onClick: MNConsumer<in BadgeModel>) =
        addBadgeGroup(name, spaces.map { space ->
            BadgeModel(MNString.fromString(space.name.orEmpty())).apply { tag = space.id.toString() }
        }.toTypedArray(), onClick)

    /**
     * The badge field's segments as avatars under its title; a tap on one hands it to [onItemClick].
     * When the member [WellaToModel.hasMore] segments, a chevron ends the bar and runs [onMore].
     */
    fun addWellaTo(model: WellaToModel, onItemClick: MNConsumer<WellaToItemModel>, onMore: () -> Unit) {
        addText(model.title.text.get(requireContext()), TextStyle.TEXT_STYLE_4_WHITE_BOLD_CAPS).withTopMarginRes(R.dimen.pixel_32dp)
        val row = LinearLayout(requireContext())
        val size = resources.getDimensionPixelSize(R.dimen.pixel_32dp)
        model.badges.forEach { item ->
            row.addView(ImageView(requireContext()).apply {
                (item.avatarModel.imageModel.image as? UrlImage)?.let { load(it.url) { transformations(CircleCropTransformation()) } }
                setOnClickListener { onItemClick.accept(item) }
            }, size, size)
        }
        if (model.hasMore) row.addView(ComposeView(requireContext()).apply {
            setContent { LazyRow { item(content = WellaToItemContent(BadgeAvatarStyle(), onMore)) } }
        })
        addMainContainerComponent(ViewComponent(row).withTopMarginRes(R.dimen.pixel_8dp).withDefaultHorizontalMargins())
    }

    /** Opens the members of the network, under the badge field's title. */
    fun showBadgeFieldMembers(field: BadgeCustomFieldData) {
        FragmentNavigator.showFragment(GeneralMembersListFragment.forBundleMembersFiltered(field.title, Network.current().id, MemberQueryOptions()))
    }

    /** "N followers" and "N following", each opening its list; [refresher] reloads the profile when the member comes back to it. */
    fun addFollowCounts(followers: Int, following: Int, onFollowers: MNAction, onFollowing: MNAction, refresher: MNAction) {
        this.refresher = refresher
        addText(getString(R.string.followers_count, followers), TextStyle.TEXT_STYLE_4_WHITE_REGULAR, 1)
            .withTopMarginRes(R.dimen.pixel_16dp).model.onClickHandler = { onFollowers.run() }
        addText(getString(R.string.following_count, following), TextStyle.TEXT_STYLE_4_WHITE_REGULAR, 1)
            .model.onClickHandler = { onFollowing.run() }
    }

    /** The members [personId] referred, by name; a tap opens the whole list. */
    fun addReferredMembers(members: List<PersonThinData>, personId: Long) {
        if (members.isEmpty()) return
        addSectionTitle(R.string.referred_members).model.onClickHandler = { BundleActionRunnable(personId, this, 1).run() }
        addText(members.joinToString { it.fullName }, TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
    }

    /** The member's personal links (a tap opens one); the own profile gets an edit prompt when [showEditPrompt]. */
    fun addPersonalLinks(links: List<EmbeddedLinkData>, isCurrentUser: Boolean, showEditPrompt: Boolean) {
        if (links.isEmpty() && !(isCurrentUser && showEditPrompt)) return
        addSectionTitle(R.string.personal_links)
        links.forEach { link ->
            addText(link.title.ifBlank { link.url }, TextStyle.TEXT_STYLE_3_WHITE_REGULAR).model.onClickHandler = { UrlUtil.handleUrl(link.url) }
        }
        if (isCurrentUser && showEditPrompt) {
            addLargePrompt(R.drawable.add_32, R.string.personal_links) { FragmentNavigator.showFragment(PersonalLinksEditFragment()) }
        }
    }

    /** The events the member is going to, by title; a tap runs [onClick]. */
    fun addEvents(events: List<Event>, onClick: MNAction) {
        if (events.isEmpty()) return
        addSectionTitle(R.string.events)
        events.forEach { addText(it.title, TextStyle.TEXT_STYLE_3_WHITE_REGULAR).model.onClickHandler = { onClick.run() } }
    }

    fun addSpacer() = addMainContainerComponent(ContainerComponent.create().withTopMarginRes(R.dimen.pixel_64dp))

    /** Draws the main container again with all that was added. */
    fun renderAndPopulate() = mainContainer.renderAndPopulate()

    companion object {
        private val GRAVITIES = intArrayOf(Gravity.START, Gravity.CENTER_HORIZONTAL, Gravity.END)

        /** The colour of the small icons of profile chips. */
        @JvmField
        val SMALL_ICON_COLOR: MNColor = MNColor.iconMutedColor
    }
}
