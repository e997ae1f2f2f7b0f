/*
 * Builds in code a row of a back arrow and a weighted search field, and keeps the field and the
 * model's search term in step both ways. The text watcher trims what is typed, stores it as the
 * model's term and notifies only on a change. onPopulateView pushes a term set on the model into
 * the field, which then runs the same watcher.
 */
package com.syrino.android.app.component.searchbar

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A one-line search field: each change of its trimmed text becomes the model's search term and is
 * given to its listener. An optional back arrow before it clears the term.
 */
class SearchBarComponent(model: SearchBarModel) : BaseComponent<SearchBarComponent, SearchBarModel>(model) {

    /**
     * Children are found by position, 0 the arrow and 1 the field, as onCreateView adds them;
     * changing that order breaks these casts.
     */
    private val field: EditText get() = (rootView as ViewGroup).getChildAt(1) as EditText
    private val backArrow: ImageView get() = (rootView as ViewGroup).getChildAt(0) as ImageView
    private var lastTerm = ""

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER_VERTICAL
        addView(ImageView(context).apply { setImageResource(R.drawable.arrow_back_24) })
        addView(EditText(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_SEARCH
        })
    }

    override fun onInitializeLayout(view: View) {
        withHorizontalMarginsRes(R.dimen.pixel_16dp)
        field.doAfterTextChanged { text ->
            val term = text?.toString().orEmpty().trim()
            // Typing "cat " after "cat" trims to the same term, so nothing is reported.
            if (term != lastTerm) {
                lastTerm = term
                model.searchTerm = term
                model.onNewSearchTermListener?.invoke(term)
            }
            updateBackArrow()
        }
        backArrow.setOnClickListener {
            // Clearing fires the watcher first, so the term listener hears "" (when a term was
            // set) before the back-arrow listener runs.
            field.setText("")
            model.onBackArrowClickListener?.invoke()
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
        // Setting "dog" on the model while lastTerm is "" writes it to the field; the watcher then
        // stores "dog" and tells onNewSearchTermListener too.
        if (model.searchTerm != lastTerm) field.setText(model.searchTerm)
        updateBackArrow()
    }

    private fun updateBackArrow() {
        backArrow.visibility = if (model.showBackArrow && (model.showBackArrowWhileEmpty || model.hasSearchTerm)) View.VISIBLE else View.GONE
    }
}
