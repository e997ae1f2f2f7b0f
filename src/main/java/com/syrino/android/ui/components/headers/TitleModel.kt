package com.syrino.android.ui.components.headers

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.spaces.SpaceTheme
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.features.feed.screens.FeedCommandHandler
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.GutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.fragments.MBFragment

/**
 * Model of a screen's title bar ([TitleComponent]): the title (a text, optionally with an icon or
 * an avatar, clickable), its colours and corners, a bottom divider, and three gutter items: one on
 * the left (usually back or dismiss) and two on the right.
 */
class TitleModel : BaseComponentModel() {
    var title: MNString? = null
        private set
    var titleClickHandler: ((View) -> Unit)? = null
        private set
    @DrawableRes
    var titleIcon: Int? = null
        private set
    var avatarUrl: String? = null
        private set

    // Set as a property or through setColorStyle (which also drops a custom style).
    @set:JvmName("assignColorStyle")
    var colorStyle = TitleColorStyle.DEFAULT
    /** A background set by [setCustomStyle], overriding [colorStyle]'s. */
    var customBackground: MNColor? = null
        private set
    /** With a custom background: whether it is light, so text and icons are drawn dark. */
    var isCustomLight = false
        private set
    /** 0: square corners; 1: rounded top corners (a bar over a popup). */
    @set:JvmName("assignCornerStyle")
    var cornerStyle = 0
    var showBottomDivider = true
        private set
    /** The space whose theme gives the colours of [TitleColorStyle.THEME_BUTTON]. */
    var themeContext: OwnableSpace? = null

    var primaryLeft: GutterModel? = null
        private set
    var primaryRight: GutterModel? = null
        private set
    var secondaryRight: GutterModel? = null
        private set
    /** The screen whose back stack picks the left icon (back or close) when the bar is drawn. */
    var backOrDismissOf: MBFragment? = null
        private set

    fun setTitle(text: MNString?, onClick: ((View) -> Unit)? = null) {
        title = text
        titleIcon = null
        avatarUrl = null
        titleClickHandler = onClick
        markDirty()
    }

    fun setTitle(@StringRes resId: Int, onClick: ((View) -> Unit)? = null) =
        setTitle(MNString.fromStringRes(resId), onClick)

    fun setTitle(text: String?, onClick: ((View) -> Unit)? = null) =
        setTitle(text?.let { MNString.fromString(it) }, onClick)

    fun clearTitle() = setTitle(null as MNString?)

    /** A title with [icon] drawn after the text (e.g. a muted bell). */
    fun setTitleIcon(text: String?, @DrawableRes icon: Int?, onClick: ((View) -> Unit)? = null) {
        setTitle(text, onClick)
        titleIcon = icon
        markDirty()
    }

    /** A title with the avatar at [url] before the text and [icon] after it. */
    fun setAvatarTitle(url: String?, text: String?, @DrawableRes icon: Int?, onClick: ((View) -> Unit)? = null) {
        setTitleIcon(text, icon, onClick)
        avatarUrl = url
        markDirty()
    }

    /** Titles the bar with [person]'s name and picture ([mode]: which live state the avatar follows); [onClick] runs on a tap. */
    fun setPersonTitle(person: PersonThinData, mode: Avatar.UpdateTrackingMode, onClick: ((View) -> Unit)? = null) {
        setAvatarTitle(person.avatarUrl, person.fullName, null, onClick)
    }

    fun setColorStyle(style: TitleColorStyle) {
        colorStyle = style
        customBackground = null
        markDirty()
    }

    fun setCustomStyle(background: MNColor, isLight: Boolean) {
        customBackground = background
        isCustomLight = isLight
        markDirty()
    }

    /** Colours the title with [space]'s header colour. */
    fun setThemeContext(space: Space): TitleModel = setColorFromThemeHeader(space.theme)

    /** Colours the title with [theme]'s header colour. */
    fun setColorFromThemeHeader(theme: SpaceTheme): TitleModel = apply { setCustomStyle(theme.headerColor, false) }

    fun setCornerStyle(style: Int) {
        cornerStyle = style
        markDirty()
    }

    fun toggleBottomDivider(show: Boolean) {
        showBottomDivider = show
        markDirty()
    }

    // Left gutter

    fun setPrimaryLeftIcon(@DrawableRes icon: Int, onClick: (View) -> Unit) {
        primaryLeft = IconGutterModel(icon, onClick)
        backOrDismissOf = null
        markDirty()
    }

    /** A text button in the left slot (e.g. "Cancel"). */
    fun setPrimaryLeftTextButton(text: MNString, onClick: (View) -> Unit) {
        primaryLeft = TextGutterModel(text, onClick)
        backOrDismissOf = null
        markDirty()
    }

    /** A menu icon that opens the app's navigation drawer. */
    fun setPrimaryLeftAsDrawer() = setPrimaryLeftIcon(R.drawable.menu_show_24) { FeedCommandHandler(11).accept(primaryLeft!!) }

    /** A close icon running [onDismiss]. */
    fun setPrimaryLeftAsDismiss(onDismiss: (View) -> Unit) = setPrimaryLeftIcon(R.drawable.close_24, onDismiss)

    /**
     * A back arrow when [fragment] has screens under it in its back stack, a close icon when it is
     * the first; either runs [onBack].
     */
    fun setPrimaryLeftAsBackOrDismiss(fragment: MBFragment, onBack: (View) -> Unit) {
        setPrimaryLeftIcon(R.drawable.arrow_back_24, onBack)
        backOrDismissOf = fragment
        markDirty()
    }

    /** The left icon to draw: back or close as the screen's back stack says, else the one set. */
    @DrawableRes
    fun primaryLeftIconRes(): Int? {
        val fragment = backOrDismissOf
        if (fragment != null) {
            val hasBackStack = fragment.isAdded && fragment.parentFragmentManager.backStackEntryCount > 0
            return if (hasBackStack) R.drawable.arrow_back_24 else R.drawable.close_24
        }
        return (primaryLeft as? IconGutterModel)?.iconRes
    }

    /** Changes the left icon, keeping its click handler. */
    fun updatePrimaryLeftIcon(@DrawableRes icon: Int) {
        (primaryLeft as? IconGutterModel)?.iconRes = icon
        backOrDismissOf = null
        markDirty()
    }

    fun togglePrimaryLeftBusy(busy: Boolean) {
        primaryLeft?.markBusy(busy)
        markDirty()
    }

    // Right gutter

    fun setPrimaryRightIcon(@DrawableRes icon: Int, onClick: (View) -> Unit) {
        primaryRight = IconGutterModel(icon, onClick)
        markDirty()
    }

    /** A filled [button] in the right slot; its own changes (busy, idle) redraw the title. */
    fun setPrimaryRightButton(button: ButtonGutterModel) {
        primaryRight = button
        button.onDirty = { markDirty() }
        markDirty()
    }

    fun setPrimaryRightTextButton(text: MNString, onClick: (View) -> Unit) {
        primaryRight = TextGutterModel(text, onClick)
        markDirty()
    }

    fun setPrimaryRightTextButton(text: String, onClick: (View) -> Unit) =
        setPrimaryRightTextButton(MNString.fromString(text), onClick)

    fun removePrimaryRightItem() {
        primaryRight = null
        markDirty()
    }

    fun togglePrimaryRightEnabled(enabled: Boolean) {
        primaryRight?.isEnabled = enabled
        markDirty()
    }

    /** A search icon in the second right slot running [onSearch]. */
    fun setSecondaryRightAsSearch(onSearch: (View) -> Unit) {
        secondaryRight = IconGutterModel(R.drawable.search_24, onSearch)
        markDirty()
    }

    fun removeSecondaryRightItem() {
        secondaryRight = null
        markDirty()
    }

    /** Shows the second right item again after [toggleSecondaryRightInvisible] hid it. */
    fun toggleSecondaryRightVisible() {
        secondaryRight?.isInvisible = false
        markDirty()
    }

    /** Hides the second right item or shows it again, keeping its place. */
    fun toggleSecondaryRightInvisible() {
        secondaryRight?.let { it.isInvisible = !it.isInvisible }
        markDirty()
    }

    companion object {
        /** The title bar of [fragment]: a back arrow (or close icon) that goes back through the navigator. */
        @JvmStatic
        fun createFor(fragment: MBFragment) = TitleModel().apply {
            setPrimaryLeftAsBackOrDismiss(fragment) { FragmentNavigator.handleBackPressed() }
        }
    }
}
