package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.syrino.android.app.models.strings.MNString

/** The app's text field: takes [MNString] text and answers whether it is blank or what it holds trimmed. */
class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    fun setText(text: MNString) = setText(text.get(context))

    fun clear() = setText("")

    fun setCursorToEnd() = setSelection(length())

    fun isBlank(): Boolean = text.isNullOrBlank()

    fun getTrimmedText(): String = text.toString().trim()
}
