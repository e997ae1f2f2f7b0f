/*
 * Checks three small helpers. HexByteFormatter gives two lowercase hex digits per byte, with -1 as
 * "ff". QuestionMarkText gives "?" for any input. InputTokenizer.flushBuffer records its buffer as
 * a token only when the buffer holds text, then leaves it empty.
 */
package app.util

import app.text.QuestionMarkText
import app.util.hex.HexByteFormatter
import markup.InputTokenizer
import org.junit.Assert.assertEquals
import org.junit.Test

class SmallHelpersTest {

    @Test
    fun formatsBytesAndTokensAsTheirCallersNeed() {
        assertEquals(listOf("00", "0a", "7f", "ff"), listOf<Byte>(0, 10, 127, -1).map(HexByteFormatter))
        assertEquals("?", QuestionMarkText("anything"))

        val tokenizer = InputTokenizer("<b>hi</b>")
        tokenizer.flushBuffer(1)
        tokenizer.buffer.append("hi")
        tokenizer.flushBuffer(2)
        tokenizer.flushBuffer(3)
        assertEquals(listOf("hi" to 2), tokenizer.tokens)
        assertEquals(0, tokenizer.buffer.length)
    }
}
