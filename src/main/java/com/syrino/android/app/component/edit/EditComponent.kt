/*
 * Builds in code a vertical column of a single-line EditText over a message TextView, and keeps it
 * in step with its model both ways. Typing goes to the model through onTyped. onPopulateView
 * writes the model's text, hint, message and pending focus back into the views.
 */
package com.syrino.android.app.component.edit

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A one-line text field drawn from an [EditModel], with the model's message under it (red while
 * the field has an error). Typing and keyboard actions go to the model's listeners.
 */
class EditComponent(model: EditModel) : BaseComponent<EditComponent, EditModel>(model) {

    /**
     * Assigned in onCreateView, so they must not be read before it runs.
     */
    private lateinit var field: EditText
    private lateinit var message: TextView

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        field = EditText(context).apply { setSingleLine() }
        message = TextView(context)
        addView(field)
        addView(message)
    }

    override fun onInitializeLayout(view: View) {
        field.doAfterTextChanged { text ->
            val typed = text?.toString().orEmpty()
            // Skips text the model already holds, so setText in onPopulateView is not reported
            // back as typing.
            if (typed != model.inputText.get(viewContext)) model.onTyped(typed)
        }
        field.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) model.onFocusListener?.accept(model, true) }
        // Only a listener answering true consumes the action; no listener or any other answer
        // returns false.
        field.setOnEditorActionListener { _, actionId, event ->
            model.onEditorActionListener?.accept(model, actionId, event) == true
        }
    }

    override fun onRenderLayout() {
        field.inputType = model.inputType
        field.imeOptions = model.imeOptions
    }

    override fun onPopulateView() {
        val text = model.inputText.get(viewContext)
        // Writes only on a change, which keeps the cursor where it is while the person types.
        if (field.text.toString() != text) field.setText(text)
        field.hint = model.hintText?.get(viewContext)
        val note = model.leftMessageText?.get(viewContext).orEmpty()
        message.text = note
        message.visibility = if (note.isEmpty()) View.GONE else View.VISIBLE
        message.setTextColor(if (model.hasError) Color.RED else Color.WHITE)
        // The flag is cleared first, so each requestFocus on the model moves the focus once.
        if (model.isFocusRequested) {
            model.isFocusRequested = false
            field.requestFocus()
        }
    }

    /** Puts the cursor after the text. */
    fun setCursorToEnd() = field.setSelection(field.text.length)
}
