/*
 * Drives the three AI completion screens through the generate helper, which sets the prompt,
 * clicks Generate and waits until the output model holds the expected text. The text screen runs
 * twice. A matching prompt fills the output. A prompt that matches nothing should leave the
 * previous output and raise an error dialog. The items and yes/no screens check their formatted
 * results: numbered lines that each end in a newline, and the string "true".
 */
package com.syrino.android.features.ai

import android.view.View
import androidx.fragment.app.DialogFragment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.ai.screens.AiChatCompletionBaseFragment
import com.syrino.android.features.ai.screens.AiChatCompletionFragment
import com.syrino.android.features.ai.screens.AiChatCompletionItemsFragment
import com.syrino.android.features.ai.screens.AiChatCompletionYesNoFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AiChatCompletionTest {

    /**
     * Works for every AiChatCompletionBaseFragment subclass, since it uses only the prompt model,
     * the output model and the view tree.
     */
    private fun generate(fragment: AiChatCompletionBaseFragment, prompt: String, expected: String) {
        fragment.promptModel.inputText = MNString.fromString(prompt)
        // findViewsWithText matches content descriptions and text case-insensitively; index 0
        // takes the first match and throws if nothing matches.
        arrayListOf<View>().also { fragment.requireView().findViewsWithText(it, "Generate", View.FIND_VIEWS_WITH_TEXT) }[0].performClick()
        Servers.await { fragment.outputModel.text == expected }
        assertEquals(expected, fragment.outputModel.text)
    }

    /** "Generate" fills each AI screen's output from the stand-in; a prompt nothing matches keeps the text and shows an error. */
    @Test
    fun generatesTextItemsAndYesNoAndShowsErrors() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val text = AiChatCompletionFragment().also { it.show() }
        Servers.await { text.isViewAvailable() }
        generate(text, "When is the sunset hike?", "Sunset hike")
        // The expected value is the previous output, so this passes only if the failed request
        // leaves outputModel unchanged.
        generate(text, "Quantum chromodynamics", "Sunset hike")
        // The error is expected as a DialogFragment added to the activity's fragment manager.
        Servers.await { activity.supportFragmentManager.fragments.any { it is DialogFragment } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is DialogFragment })
        assertEquals("Sunset hike", text.outputModel.text)
        generate(AiChatCompletionItemsFragment().also { it.show(); Servers.await { it.isViewAvailable() } },
            "Say hello to Ada", "1. Hello Ben\n2. Hi Ada\n")
        generate(AiChatCompletionYesNoFragment().also { it.show(); Servers.await { it.isViewAvailable() } }, "Any picnic?", "true")
    }
}
