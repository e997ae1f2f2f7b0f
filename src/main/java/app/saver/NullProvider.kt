/*
 * A zero-argument function object whose invoke always returns null.
 */
package app.saver

object NullProvider : () -> Any? {
    override fun invoke(): Nothing? {
        return null
    }
}
