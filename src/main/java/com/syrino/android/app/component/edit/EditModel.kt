package com.syrino.android.app.component.edit

import android.text.InputType
import android.view.inputmethod.EditorInfo
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Model of an [EditComponent]: the typed text, its hint, the kind of input and keyboard action,
 * a message shown under the field (red while the field has an error), and the listeners told of
 * each text change, keyboard action and focus.
 */
class EditModel : BaseComponentModel() {
    var inputText: MNString = MNString.EMPTY
        private set
    var hintText: MNString? = null
    var inputType = InputType.TYPE_CLASS_TEXT
    var imeOptions = EditorInfo.IME_ACTION_DONE
    var leftMessageText: MNString? = null
        private set
    var hasError = false
        private set
    var onTextChangedListener: MNBiConsumer<in EditModel, in String>? = null
    var onEditorActionListener: MNTriResponder? = null
    /** Told when the field takes the focus. */
    var onFocusListener: MNBiConsumer<in EditModel, in Boolean>? = null

    /** Set until the component showing this model has moved the focus to the field. */
    internal var isFocusRequested = false

    fun setInputText(text: MNString) {
        inputText = text
    }

    fun setLeftMessageText(text: MNString?) {
        leftMessageText = text
    }

    fun setHasError(error: Boolean) {
        hasError = error
    }

    /** Redraws the field after [property] (e.g. "LEFT_MESSAGE") changed. */
    fun markPropertyChanged(property: String) = markDirty()

    /** The field takes the focus (at once if shown, else when it is). */
    override fun requestFocus() {
        isFocusRequested = true
        markDirty()
    }

    /** Called by the component as the person types: keeps the text and tells the listener. */
    internal fun onTyped(text: String) {
        inputText = MNString.fromString(text)
        onTextChangedListener?.accept(this, text)
    }
}
