/*
 * Checks that a quiz answer row shows its model and updates in place when the model changes. The
 * view is built once and bound. The test then changes the model and calls markDirty, and checks
 * that the same bound views change. Each assertion after markDirty reads the state left by the
 * step before it.
 */
package com.syrino.android.features.quiz

import android.graphics.Typeface
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.databinding.ComponentQuizAnswerBinding
import com.syrino.android.features.quiz.components.QuizAnswerComponent
import com.syrino.android.features.quiz.components.QuizAnswerModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QuizAnswerComponentTest {

    @Test
    fun aSelectedAnswerIsBoldAndTintedByCorrectnessAndLosesItsFillWhenDeselected() {
        val context = RuntimeEnvironment.getApplication()
        // The answer text holds HTML bold tags, yet only "Paris" is expected on screen, so the
        // markup must be parsed rather than shown.
        val model = QuizAnswerModel("<b>Paris</b>", selected = true, correct = true)
        val b = ComponentQuizAnswerBinding.bind(QuizAnswerComponent(model).createView(FrameLayout(context)))
        assertEquals("Paris", b.checkboxText.text.toString())
        // Masking the style with BOLD tests the bold bit alone, so a bold italic face would also
        // pass.
        assertEquals(Typeface.BOLD, b.checkboxText.typeface.style and Typeface.BOLD)
        assertEquals(context.getColor(R.color.icon_success), b.checkboxIcon.imageTintList!!.defaultColor)
        assertNotNull(b.checkboxContainer.background)

        // Selected but incorrect gives the plain icon tint, not the success tint checked above.
        model.correct = false
        model.markDirty()
        assertEquals(context.getColor(R.color.icon), b.checkboxIcon.imageTintList!!.defaultColor)

        model.selected = false
        model.markDirty()
        assertNull(b.checkboxContainer.background)
        assertEquals(Typeface.NORMAL, b.checkboxText.typeface.style)
        assertEquals(context.getColor(R.color.icon_emphasis), b.checkboxIcon.imageTintList!!.defaultColor)
    }
}
