/*
 * Holds a zero-argument action whose invocation has no effect.
 */
package wellato

internal val NoOpAction: () -> Unit = {}
