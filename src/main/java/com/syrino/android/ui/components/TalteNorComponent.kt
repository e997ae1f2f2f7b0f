package com.syrino.android.ui.components

import timber.log.Timber
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import com.redmadrobot.inputmask.helper.Mask
import com.syrino.android.R
import com.syrino.android.features.profile.screens.SwitchAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.CustomTextView
import taltenor.TalteNorClickListener
import taltenor.TalteNorConsumer
import taltenor.TalteNorVisibilityLambda

/**
 * A form field: a text input with a hint that gives way to a label once text is typed, optional
 * left/right icons (the right one clears the text when the model has a clear button), a badge,
 * an error line, a remaining-characters counter, a pattern check and an input mask. Each edit is
 * written to the model and reported to [onInputChanged].
 */
class TalteNorComponent(model: TalteNorModel) : BaseComponent<TalteNorComponent, TalteNorModel>(model) {

    lateinit var inputEditText: CustomEditText
    lateinit var hintText: CustomTextView
    lateinit var floatLayout: CustomTextView
    lateinit var leftIcon: ImageView
    lateinit var rightIcon: ImageView
    lateinit var badgeFloat: BadgeView
    lateinit var inputLimit: CustomTextView
    private lateinit var errorText: CustomTextView

    var onInputChanged: MNBiConsumer<TalteNorComponent, String>? = null
    var onErrorClick: MNConsumer<TalteNorComponent>? = null

    /** [onInputChanged] as a plain function. */
    var textChangeHandler: ((TalteNorComponent, String) -> Unit)? = null
        set(value) {
            field = value
            onInputChanged = value?.let { handler -> MNBiConsumer { component, text -> handler(component, text) } }
        }

    /** The field's look, as the app's numbered field styles go. */
    var style = 0

    var inputType = InputType.TYPE_CLASS_TEXT
    var imeOptions = EditorInfo.IME_ACTION_DONE
    var isFloatLabelEnabled = false
    var trimWhitespace = false
    var keepMaskFormatting = false

    /** Whether the label (not the hint) is showing, i.e. the field held text at the last edit. */
    var hintShown = false
    var isSettingText = false
    var patternValid = true
    var maskComplete = false
    var inputMask: Mask? = null

    override fun getLayoutResource(): Int = R.layout.component_talte_nor

    /** Puts the cursor in the field. */
    fun requestFocus() = inputEditText.requestFocus()

    /** Runs the model's click handler as if the field was tapped ([fromUser] says whether it was). */
    fun invokeClickListener(fromUser: Boolean) {
        Timber.d("Field clicked (by user: %s)", fromUser)
        model.onClickHandler?.invoke(rootView)
    }

    override fun onInitializeLayout(view: View) {
        inputEditText = view.findViewById(R.id.talte_nor_input)
        hintText = view.findViewById(R.id.talte_nor_hint)
        floatLayout = view.findViewById(R.id.talte_nor_label)
        leftIcon = view.findViewById(R.id.talte_nor_left_icon)
        rightIcon = view.findViewById(R.id.talte_nor_right_icon)
        badgeFloat = view.findViewById(R.id.talte_nor_badge)
        inputLimit = view.findViewById(R.id.talte_nor_input_limit)
        errorText = view.findViewById(R.id.talte_nor_error)
        val onEdit = TalteNorConsumer(this, 2)
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) = onEdit.accept(s)
        })
        rightIcon.setOnClickListener(TalteNorClickListener(this, 1))
        // A focus request puts the cursor in an enabled field and runs its click handler (SwitchAction 18).
        model.onFocusRequested = { SwitchAction(this, 18).run() }
        errorText.setOnClickListener(TalteNorClickListener(this, 0))
    }

    override fun onRenderLayout() {
        inputMask = model.inputMask?.let { Mask(it) }
        // Making the field (un)selectable rewrites its text; that is no edit.
        isSettingText = true
        TalteNorConsumer(this, 1).accept(model)
        isSettingText = false
    }

    override fun onPopulateView() {
        hintText.text = model.hintText?.get(viewContext).orEmpty()
        floatLayout.text = model.titleText?.get(viewContext).orEmpty()
        if (inputEditText.text.toString() != model.inputText.get(viewContext)) {
            model.withEventsSuspended { TalteNorConsumer(this, 0).accept(model) }
        }
        val blank = inputEditText.isBlank()
        hintText.visibility = if (blank) View.VISIBLE else View.INVISIBLE
        floatLayout.visibility = if (!blank || isFloatLabelEnabled) View.VISIBLE else View.INVISIBLE
        hintShown = !blank
        leftIcon.toggleVisibilityWithAction(model.leftIconResId != 0, TalteNorVisibilityLambda(this, 0))
        rightIcon.toggleVisibilityWithAction(model.rightIconResId != 0 && !(model.hasClearButton && blank), TalteNorVisibilityLambda(this, 1))
        badgeFloat.toggleVisibilityWithAction(model.badge != null, TalteNorVisibilityLambda(this, 2))
        inputLimit.toggleVisibilityWithAction(model.showInputLimit, TalteNorVisibilityLambda(this, 3))
        errorText.visible(model.hasErrorText)
        errorText.text = model.errorText?.get(viewContext).orEmpty()
    }
}
