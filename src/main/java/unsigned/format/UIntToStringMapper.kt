/*
 * Formats a UInt as its decimal value followed by U, so 42u becomes "42U".
 */
package unsigned.format

internal object UIntToStringMapper : Function1<UInt, String> {

    override fun invoke(value: UInt): String = "${value}U"
}
