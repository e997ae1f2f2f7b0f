/*
 * Formats a byte as two lowercase hex digits; -1 gives ff.
 */
package app.util.hex

import java.util.Locale

object HexByteFormatter : (Byte) -> String {
    override fun invoke(byte: Byte): String {
        return String.format(Locale.US, "%02x", byte)
    }
}
