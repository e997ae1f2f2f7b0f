package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseComponent
import kotlin.jvm.internal.Ref

/**
 * Visits the rows of the personal-links editor. Kind 1: a row whose link the server could not
 * resolve sets [hasErrors] (it stays set for the rest of the visit).
 */
class LinkItemErrorCheck(val hasErrors: Ref.BooleanRef, val kind: Int) : MNConsumer<BaseComponent<*, *>> {
    override fun acceptThrows(item: BaseComponent<*, *>) {
        if (kind == 1 && PersonalLinksEditFragment.linkOf(item)?.hasError == true) hasErrors.element = true
    }
}
