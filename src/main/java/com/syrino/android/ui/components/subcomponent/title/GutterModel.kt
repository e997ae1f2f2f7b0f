package com.syrino.android.ui.components.subcomponent.title

import android.view.View
import androidx.annotation.DrawableRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * An item in a gutter of a title bar (left or right of the title). Besides the shared component
 * state it may be disabled (drawn dimmed, not clickable) or invisible (keeping its space).
 */
abstract class GutterModel(onClick: ((View) -> Unit)?) : BaseComponentModel() {
    var isEnabled = true
    var isInvisible = false

    init {
        onClickHandler = onClick
    }
}

/** A gutter item showing an icon; a spinner takes its place while it is busy. */
class IconGutterModel(@DrawableRes var iconRes: Int, onClick: ((View) -> Unit)?) : GutterModel(onClick)

/** A gutter item showing a text that acts as a button. */
class TextGutterModel(var text: MNString, onClick: ((View) -> Unit)?) : GutterModel(onClick)

/** A gutter item standing for [person] (their avatar); a click usually opens their profile. */
class PersonGutterModel(val person: Person, onClick: ((View) -> Unit)?) : GutterModel(onClick)

/** A gutter item showing a space's avatar ([avatarUrl]); a click usually opens the space. */
class AvatarGutterModel(var avatarUrl: String, onClick: ((View) -> Unit)?) : GutterModel(onClick)

/** A gutter item showing a filled button with a text; it shows a spinner while busy. */
class ButtonGutterModel(var text: MNString, onClick: ((View) -> Unit)?) : GutterModel(onClick)
