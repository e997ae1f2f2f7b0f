package com.syrino.android.ui.dialogs

import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.ActionWithTitle

/** Fills a [SmallDialog]'s (a new one unless given) texts and buttons, then shows it over the current screen. */
class SmallDialogBuilder @JvmOverloads constructor(val dialog: SmallDialog = SmallDialog()) {

    fun withTitle(title: MNString) = apply { dialog.title = title }

    fun withTitle(@StringRes title: Int) = withTitle(MNString.fromStringRes(title))

    fun withSubtitle(subtitle: MNString) = apply { dialog.subtitle = subtitle }

    fun withSubtitle(@StringRes subtitle: Int) = withSubtitle(MNString.fromStringRes(subtitle))

    /** Adds an action to the dialog's column of choices. */
    fun addAction(action: ActionWithTitle) = apply { dialog.actions.add(action) }

    /** Adds a button to the dialog's bottom row. */
    fun withGutter(action: ActionWithTitle) = apply { dialog.gutters.add(action) }

    fun withGutters(vararg actions: ActionWithTitle) = apply { dialog.gutters.addAll(actions) }

    /** Whether a tap outside closes the dialog (it does unless told otherwise). */
    fun withAutoDismissOnOutsideClick(dismiss: Boolean) = apply { dialog.isCancelable = dismiss }

    fun show(): SmallDialog = dialog.also { FragmentNavigator.showDialog(it) }
}
