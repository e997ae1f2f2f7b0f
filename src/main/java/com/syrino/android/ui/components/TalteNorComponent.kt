package com.syrino.android.ui.components

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A labelled one-line text field: typing keeps the model's text (cut at its limit, counted when
 * shown) and tells [textChangeHandler]; the clear button empties it.
 */
class TalteNorComponent(model: TalteNorModel) : BaseComponent<TalteNorComponent, TalteNorModel>(model) {

    /** The field's look (the app's numbered field styles). */
    var style = 0
    var textChangeHandler: ((TalteNorComponent, String) -> Unit)? = null

    private lateinit var title: TextView
    private lateinit var input: EditText
    private lateinit var clear: ImageButton
    private lateinit var counter: TextView

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
        title = TextView(context)
        input = EditText(context).apply { maxLines = 1 }
        clear = ImageButton(context).apply { setImageResource(R.drawable.close_24); background = null }
        counter = TextView(context)
        addView(title)
        addView(LinearLayout(context).apply {
            addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(clear)
        })
        addView(counter)
    }

    override fun onInitializeLayout(view: View) {
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                if (text == model.inputText) return
                model.inputText = text
                showCount()
                textChangeHandler?.invoke(this@TalteNorComponent, text)
            }
        })
        clear.setOnClickListener { input.setText("") }
    }

    override fun onRenderLayout() {
        title.visibility = if (model.titleRes == 0) View.GONE else View.VISIBLE
        if (model.titleRes != 0) title.setText(model.titleRes)
        clear.visibility = if (model.hasClearButton) View.VISIBLE else View.GONE
        input.filters = if (model.inputLimit > 0) arrayOf(InputFilter.LengthFilter(model.inputLimit)) else emptyArray()
        counter.visibility = if (model.showInputLimit && model.inputLimit > 0) View.VISIBLE else View.GONE
    }

    override fun onPopulateView() {
        if (input.text.toString() != model.inputText) input.setText(model.inputText)
        showCount()
    }

    private fun showCount() {
        counter.text = "${model.inputText.length}/${model.inputLimit}"
    }
}
