/*
 * Function object that returns the current wall-clock time in epoch milliseconds.
 */
package app.clock

object CurrentTimeSupplier : () -> Long {
    override fun invoke(): Long {
        return System.currentTimeMillis()
    }
}
