/*
 * Holds tokenizer state; flushBuffer stores the buffered text with a type number as one token,
 * then empties the buffer, and skips empty buffers.
 */
package markup

class InputTokenizer(input: String) {
    val buffer = StringBuilder()
    val tokens = mutableListOf<Pair<String, Int>>()

    var position: Int = 0
    var inQuoted = false
    var inTag = false

    fun flushBuffer(type: Int) {
        if (buffer.isNotEmpty()) {
            tokens.add(buffer.toString() to type)
            buffer.clear()
        }
    }

}
