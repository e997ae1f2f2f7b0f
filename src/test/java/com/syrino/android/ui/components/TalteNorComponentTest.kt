/*
 * Tests TalteNorComponent on a plain Activity. The helper builds the component from a
 * TalteNorModel and attaches its view to the content, and each test "types" by setting the
 * EditText's text. The first test checks masking, the unmasked text that is stored and reported,
 * the remaining-length counter and the clear icon. The second checks pattern validation and when
 * taps on the error view reach onErrorClick.
 */
package com.syrino.android.ui.components

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TalteNorComponentTest {

    /**
     * Each call builds a fresh activity, so the tests share no views.
     */
    private fun field(model: TalteNorModel): TalteNorComponent {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        return TalteNorComponent(model).also { root.addView(it.createView(root)) }
    }

    @Test
    fun typedTextIsMaskedCountedStoredAndReported() {
        val reported = mutableListOf<String>()
        val c = field(TalteNorModel().apply {
            inputText = MNString.fromString("9")
            // Bracketed groups form the mask; typing 1234567 shows 123-456, and the extra digit is
            // dropped.
            inputMask = "[000]-[000]"
            inputLimit = 10
            showInputLimit = true
            hasClearButton = true
            rightIconResId = R.drawable.close_24
        })
        c.onInputChanged = MNBiConsumer { _, text -> reported.add(text) }
        assertEquals("9", c.inputEditText.text.toString())
        c.inputEditText.setText("12345")
        // The field shows the masked 123-45, while the model and the callback get the raw 12345.
        assertEquals("123-45", c.inputEditText.text.toString())
        assertEquals("12345", c.model.inputText.get(c))
        assertEquals(listOf("12345"), reported)
        assertFalse(c.maskComplete)
        // The counter shows the room left: the limit of 10 minus the six shown characters of
        // 123-45 gives 4.
        assertEquals("4", c.inputLimit.text.toString())
        c.inputEditText.setText("1234567")
        // The sixth digit completes the mask, and the seventh is cut off.
        assertTrue(c.maskComplete)
        assertEquals("123-456", c.inputEditText.text.toString())

        // The clear button empties the stored text, and with nothing left the icon is hidden.
        c.rightIcon.performClick()
        assertEquals("", c.model.inputText.get(c))
        assertEquals(View.GONE, c.rightIcon.visibility)
    }

    /**
     * Taps reach onErrorClick only when there is an error text and the field is enabled. The first
     * tap has no error text and the third is on a disabled field, so only one tap counts.
     */
    @Test
    fun errorTapIsReportedOnlyWhenEnabledWithErrorAndPatternIsChecked() {
        val c = field(TalteNorModel().apply { pattern = Regex("[a-z]+") })
        var errorTaps = 0
        c.onErrorClick = MNConsumer { assertSame(c, it); errorTaps++ }
        // "Abc" contains the match "bc", yet it is invalid, so the pattern must match the whole
        // text.
        c.inputEditText.setText("Abc")
        assertFalse(c.patternValid)
        c.inputEditText.setText("abc")
        assertTrue(c.patternValid)
        val error = c.rootView.findViewById<View>(R.id.talte_nor_error)
        error.performClick()
        c.model.errorText = MNString.fromString("Letters only")
        error.performClick()
        c.model.isEnabled = false
        error.performClick()
        assertEquals(1, errorTaps)
    }
}
