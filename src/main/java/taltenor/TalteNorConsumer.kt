/*
 * Applies model and edit changes to a TalteNorComponent's input field, with mode choosing the job.
 * Mode 0 sets the text and moves the cursor to the end. Mode 1 applies input type, IME options, a
 * length filter and the enabled state. Mode 2 reacts to each edit of the Editable, and any other
 * mode only sets the text. The edit path swaps the hint and float label, updates the right icon,
 * pattern and mask state, refreshes the character counter, and stores the text in the model before
 * notifying onInputChanged.
 */
package taltenor

import android.text.Editable
import android.text.InputFilter
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.TalteNorComponent
import com.syrino.android.ui.components.TalteNorModel
import com.syrino.android.ui.utils.AnimationHelper
import com.redmadrobot.inputmask.model.CaretString
import java.io.Serializable

class TalteNorConsumer(val component: TalteNorComponent, val mode: Int) :
    MNConsumer<Any?>,
    Serializable
{
    override fun acceptThrows(value: Any?) {
        when (mode) {
            0 -> {
                value as TalteNorModel
                component.inputEditText.setText(value.inputText)
                component.inputEditText.setCursorToEnd()
            }
            1 -> {
                value as TalteNorModel
                component.inputEditText.inputType = component.inputType
                component.inputEditText.imeOptions = component.imeOptions
                if (value.hasInputLimit) {
                    // LengthFilter caps the field at inputLimit characters. Without a limit the
                    // filter array is emptied, so a cap set earlier does not stay in place.
                    component.inputEditText.setFilters(arrayOf(InputFilter.LengthFilter(value.inputLimit)))
                } else {
                    component.inputEditText.setFilters(arrayOf())
                }

                // A disabled model makes the field neither selectable nor focusable.
                component.inputEditText.setTextIsSelectable(value.isEnabled)
                component.inputEditText.isFocusable = value.isEnabled
            }
            2 -> {
                val charSequence = value as Editable
                // Changes made while the masked text is written back are ignored
                if (!component.isSettingText) {
                    // hintShown is true while the field has text and the hint has been faded out.
                    // The animations fire only when the field switches between blank and
                    // non-blank, not on every keystroke.
                    if (component.inputEditText.isBlank()) {
                        // isInEditMode is true in the layout editor preview, where the fades are
                        // skipped.
                        if (!component.rootView.isInEditMode && component.hintShown) {
                            AnimationHelper.fadeIn(component.hintText)
                            if (!component.isFloatLabelEnabled) {
                                AnimationHelper.fadeOut(component.floatLayout)
                            }
                            component.hintShown = false
                        }
                    } else {
                        if (!component.hintShown) {
                            AnimationHelper.fadeOut(1L, component.hintText)
                            if (!component.isFloatLabelEnabled) {
                                AnimationHelper.fadeIn(component.floatLayout)
                            }
                            else {
                                // With the float label enabled, the layout is made visible at
                                // once, without a fade.
                                component.floatLayout.visible()
                            }
                            component.hintShown = true
                        }
                    }

                    // The right icon is hidden only when the clear button is enabled and the field
                    // is blank; in every other case it stays visible.
                    val shouldShowClearBtn = component.model.hasClearButton && component.inputEditText.isBlank()
                    component.rightIcon.visible(!shouldShowClearBtn)

                    // text becomes the value stored in the model and sent to listeners. It is
                    // trimmed only when trimWhitespace is set.
                    var text = if (component.trimWhitespace)
                        component.inputEditText.getTrimmedText()
                    else
                        component.inputEditText.getText().toString()

                    if (component.model.hasPattern) {
                        // The pattern is checked against the unmasked text, before any mask is
                        // applied.
                        component.patternValid = component.model.isPatternMatch(text)
                    }

                    if (component.inputMask != null && component.model.hasInputMask) {
                        val maskedText = component.inputMask!!.apply(
                            CaretString(
                                text,
                                text.length
                            ), false
                        )
                        val extractedValue = maskedText.extractedValue
                        val formattedText = maskedText.formattedText.string
                        // The field always shows formattedText. The model receives either that
                        // formatted text or only the extracted value, depending on
                        // keepMaskFormatting.
                        text = if (component.keepMaskFormatting) formattedText else extractedValue
                        component.isSettingText = true
                        charSequence.clear()
                        charSequence.append(formattedText)
                        component.isSettingText = false
                        // maskComplete records whether the mask reported the input as complete.
                        component.maskComplete = maskedText.complete
                    }
                    // Mode 3 falls to the counter branch of TalteNorVisibilityLambda.
                    component.inputLimit.toggleVisibilityWithAction(
                        component.model.showInputLimit, TalteNorVisibilityLambda(component, 3))
                    // The model text is updated even when events are suspended; only the listener
                    // call below is skipped in that case.
                    component.model.inputText = MNString.fromString(text)

                    if(!component.model.areEventsSuspended()) {
                        MNCallback.safeInvoke(component.onInputChanged, component, component.model.inputText.get(component))
                    }
                }
            }
            else -> {
                value as TalteNorModel
                component.inputEditText.setText(value.inputText)
            }
        }
    }
}
