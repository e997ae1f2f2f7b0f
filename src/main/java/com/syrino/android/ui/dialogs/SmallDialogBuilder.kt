package com.syrino.android.ui.dialogs

import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle

/** Fills a [SmallDialog] (a new one unless given) step by step, then shows it. */
class SmallDialogBuilder @JvmOverloads constructor(val dialog: SmallDialog = SmallDialog()) {

    fun withTitle(title: MNString) = apply { dialog.title = title }

    fun withSubtitle(subtitle: MNString) = apply { dialog.subtitle = subtitle }

    fun withSubtitle(@StringRes subtitle: Int) = withSubtitle(MNString.fromStringRes(subtitle))

    /** The two side-by-side buttons at the bottom: usually cancel, then confirm. */
    fun withGutters(first: ActionWithTitle, second: ActionWithTitle) = apply {
        dialog.actions += first
        dialog.actions += second
    }

    fun addAction(action: ActionWithTitle) = apply { dialog.actions += action }

    fun show(): SmallDialog = dialog.also { it.show() }
}
