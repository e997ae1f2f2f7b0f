/*
 * An action lambda that does nothing, for call sites that need a callback but no behavior.
 */
package avatar2

val NoOpAction: () -> Unit = {}
