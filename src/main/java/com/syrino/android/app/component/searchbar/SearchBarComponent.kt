package com.syrino.android.app.component.searchbar

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A one-line search field: each change of its trimmed text is a new search term for the model's listener. */
class SearchBarComponent(model: SearchBarModel) : BaseComponent<SearchBarComponent, SearchBarModel>(model) {

    private val field: EditText get() = rootView as EditText
    private var lastTerm = ""

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = EditText(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setSingleLine()
        imeOptions = EditorInfo.IME_ACTION_SEARCH
    }

    override fun onInitializeLayout(view: View) {
        withHorizontalMarginsRes(R.dimen.pixel_16dp)
        field.doAfterTextChanged { text ->
            val term = text?.toString().orEmpty().trim()
            if (term != lastTerm) {
                lastTerm = term
                model.onNewSearchTermListener?.invoke(term)
            }
        }
        if (model.showWithFocus) field.post {
            field.requestFocus()
            (viewContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        field.hint = model.searchHint?.get(viewContext)
    }
}
